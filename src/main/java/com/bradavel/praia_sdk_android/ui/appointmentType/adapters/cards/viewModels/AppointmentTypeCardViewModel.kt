/*
 * One card of the appointment-type screen: a title over a list of appointment type rows shown by
 * adapter. index orders the card on the screen.
 */
package com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cards.viewModels

import androidx.recyclerview.widget.RecyclerView
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.ItemModel
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.recyclerview.BaseRecyclerAdapter

class AppointmentTypeCardViewModel(val index: Int = 0) : ItemModel() {
    var title: String = ""
    var adapter: RecyclerView.Adapter<*>? = null

    /** Makes details the card's one row while visible; a hidden card holds no row. */
    fun setItemDetails(details: ItemModel, visible: Boolean) {
        val rowAdapter = adapter as? BaseRecyclerAdapter ?: return
        val rows = rowAdapter.items as? MutableList<ItemModel> ?: return
        rows.clear()
        if (visible) rows.add(details)
        rowAdapter.notifyDataSetChanged()
    }
}
