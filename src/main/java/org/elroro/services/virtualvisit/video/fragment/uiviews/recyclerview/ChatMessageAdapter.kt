/*
 * Supplies chat message rows for a RecyclerView by choosing a layout binding for each message view
 * model subtype. ViewModelAdapter calls getViewDataBinding with an instance of each row's class.
 * Remote messages get the remote layout and local messages the local one. Any other class returns
 * null, which makes the base adapter throw.
 */
package org.elroro.services.virtualvisit.video.fragment.uiviews.recyclerview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.databinding.BaseObservable
import org.elroro.databinding.LayoutMessageItemLocalBinding
import org.elroro.databinding.LayoutMessageItemRemoteBinding
import org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel

internal class ChatMessageAdapter : ViewModelAdapter<MessageItemViewModel>(ArrayList()) {
    override fun getViewDataBinding(
        objectInstance: BaseObservable,
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ViewDataBinding? {
        return when (objectInstance) {
            is MessageItemViewModel.RemoteMessageItemViewModel ->
                LayoutMessageItemRemoteBinding.inflate(inflater, parent, attachToRoot)
            is MessageItemViewModel.LocalMessageItemViewModel ->
                LayoutMessageItemLocalBinding.inflate(inflater, parent, attachToRoot)
            else -> null
        }
    }
}
