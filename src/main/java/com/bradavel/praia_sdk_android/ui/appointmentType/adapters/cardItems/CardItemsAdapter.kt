/*
 * Supplies data bindings for appointment-type card rows in a RecyclerView and wires up their click
 * actions. The adapter registers each item's view type when it is constructed. createBinding then
 * picks a layout by the item model's class. Vaccine items open their url from the description
 * view, and all other items navigate through the injected NavController when the appointment
 * button is tapped. Both paths record the item's analytics event, when one is present, before
 * acting.
 */
package com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cardItems

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.navigation.NavController
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.databinding.AppointmentTypeItemBinding
import com.bradavel.praia_sdk_android.databinding.AppointmentTypeVaccineItemBinding
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.dna.core.extensions.openUrl
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.ItemModel
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.recyclerview.BaseRecyclerAdapter
import com.bradavel.praia_sdk_android.dna.core.util.onClick
import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cardItems.viewModels.AppointmentTypeVaccineItemViewModel

class CardItemsAdapter(
  private val navController: NavController,
  items: List<ItemModel> = ArrayList()
) : BaseRecyclerAdapter(items), KoinAware {
  /**
   * View types are collected from the constructor list, so items supplied later are not registered
   * by this block.
   */
  init {
    items.forEach {
      viewTypes.add(it.viewType)
    }
  }

  override fun createBinding(
    objectInstance: ItemModel,
    inflater: LayoutInflater,
    parent: ViewGroup,
    attachToParent: Boolean
  ): ViewDataBinding {
    return when (objectInstance) {
      is AppointmentTypeVaccineItemViewModel -> {
        val binding = AppointmentTypeVaccineItemBinding
          .inflate(inflater, parent, attachToParent)
        binding.description.onClick {
          // The handler reads binding.viewModel at click time instead of capturing it, so a
          // recycled view acts on whichever model is bound when it is tapped.
          binding.viewModel?.analyticEvent?.let { recordValue ->
            AnalyticsTracker.track(recordValue)
          }
          parent.context?.let {
            it.openUrl(
              binding.viewModel?.link, true,
              R.drawable.ic_chevron_left_white
            )
          }
        }
        binding
      }
      else -> {
        val binding = AppointmentTypeItemBinding
          .inflate(inflater, parent, attachToParent)
        binding.btnAppointment.onClick {
          binding.viewModel?.analyticEvent?.let { recordValue ->
            AnalyticsTracker.track(recordValue)
          }
          // When the model has no directions, a tap records analytics and does not navigate.
          binding.viewModel?.directions?.let {
            navController.navigate(it)
          }
        }
        binding
      }
    }

  }
}
