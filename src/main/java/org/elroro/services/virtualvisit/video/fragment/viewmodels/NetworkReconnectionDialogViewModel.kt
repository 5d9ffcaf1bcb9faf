/*
 * The model bound to the dialog shown while the visit's video sessions reconnect (layout_reconnection_dialog); the fragment wires its cancel link itself.
 */
package org.elroro.services.virtualvisit.video.fragment.viewmodels

import androidx.databinding.BaseObservable

class NetworkReconnectionDialogViewModel : BaseObservable()
