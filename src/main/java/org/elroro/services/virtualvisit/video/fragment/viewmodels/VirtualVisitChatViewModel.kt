/*
 * The model bound to the chat view of a visit (bx_layout_virtual_visit_chat); the view binds no property of it yet, the fragment drives the chat views itself.
 */
package org.elroro.services.virtualvisit.video.fragment.viewmodels

import androidx.databinding.BaseObservable

class VirtualVisitChatViewModel : BaseObservable()
