package com.bradavel.healthapp.mvvm.ui.appointmentType.adapters.cards

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.ItemModel
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.recyclerview.BaseRecyclerAdapter
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cards.viewModels.AppointmentTypeCardViewModel
import elroro.binding2.AppointmentCardBinding

/**
 * The cards of the appointment-type screen. All cards keep the order of cards; only the visible
 * ones are shown.
 */
class AppointmentTypeCardAdapter(
    private val cards: MutableList<AppointmentTypeCardViewModel>,
    private val shown: MutableList<ItemModel> = cards.toMutableList()
) : BaseRecyclerAdapter(shown) {

    /** Shows or hides card, keeping the cards' order. */
    fun setVisible(card: AppointmentTypeCardViewModel, visible: Boolean) {
        shown.remove(card)
        if (visible) {
            shown.add(cards.filter { it === card || shown.contains(it) }.indexOf(card), card)
        }
        notifyDataSetChanged()
    }

    override fun createBinding(
        objectInstance: ItemModel,
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ViewDataBinding = AppointmentCardBinding.inflate(inflater, parent, attachToParent)
}
