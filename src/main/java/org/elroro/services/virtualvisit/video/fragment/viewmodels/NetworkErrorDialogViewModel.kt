/*
 * The model bound to the dialog shown when the visit's video sessions could not reconnect (elroro_network_disconnect_error_dialog); the fragment fills its views itself.
 */
package org.elroro.services.virtualvisit.video.fragment.viewmodels

import androidx.databinding.BaseObservable

class NetworkErrorDialogViewModel : BaseObservable()
