/*
 * Scrolls the fragment's chat message list when the adapter reports inserted items, through the
 * LinearLayoutManager it is given. It only reacts after it has been registered on the adapter, and
 * it reads the RecyclerView from the fragment's binding on each insert.
 */
package org.elroro.services.virtualvisit.video.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.elroro.services.virtualvisit.video.fragment.uiviews.recyclerview.ChatMessageAdapter

// Keeps the chat scrolled to the newest message whenever messages are added.
class ChatScrollObserver(
    private val manager: LinearLayoutManager,
    private val fragment: VirtualVisitFragment,
    private val adapter: ChatMessageAdapter
) : RecyclerView.AdapterDataObserver() {

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        super.onItemRangeInserted(positionStart, itemCount)
        // The target is adapter.itemCount, read after the insert, so if 2 items arrive and bring
        // the total to 5, the target position is 5; null is passed for the RecyclerView.State.
        manager.smoothScrollToPosition(fragment.binding.chatLayout.chatMessageRecyclerView, null, adapter.itemCount)
    }
}
