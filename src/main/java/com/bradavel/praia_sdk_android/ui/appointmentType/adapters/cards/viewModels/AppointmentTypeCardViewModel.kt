/*
 * One card of the appointment-type screen: a title over a list of appointment type rows shown by
 * adapter. index orders the card on the screen.
 */
package com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cards.viewModels

import androidx.recyclerview.widget.RecyclerView
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.ItemModel

class AppointmentTypeCardViewModel(val index: Int = 0) : ItemModel() {
    var title: String = ""
    var adapter: RecyclerView.Adapter<*>? = null
}
