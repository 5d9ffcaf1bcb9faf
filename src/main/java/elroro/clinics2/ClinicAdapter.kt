/*
 * Shows LocationCard items as clinic list rows through ViewModelAdapter2 and sends taps to the
 * onItemClicked callback. updateLocation keeps the user's location, copies it into every card and
 * then redraws the list.
 */
package elroro.clinics2

import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import elroro.cards.LocationCard
import elroro.extensions.setOnSafeClick
import elroro.binding2.ClinicListItemBinding
import elroro.viewmodel2.ObservableViewModel
import elroro.recycler.ViewModelAdapter2

class ClinicAdapter(items: List<LocationCard>,
                      private val onItemClicked: (LocationCard) -> Unit)
    : ViewModelAdapter2<LocationCard>(items) {


    var location : Location?  = null

    override fun createBinding(objectInstance: ObservableViewModel, inflater: LayoutInflater, parent: ViewGroup, forceInit: Boolean): ViewDataBinding {
        val binding = ClinicListItemBinding.inflate(inflater, parent, forceInit)
        // The row and its chevron button call the same callback with the row's bound viewModel,
        // and a tap does nothing while no viewModel is bound.
        binding.root.setOnSafeClick {
            binding.viewModel?.let(onItemClicked)
        }
        binding.btnChevron.setOnSafeClick {
            binding.viewModel?.let(onItemClicked)
        }
        return binding
    }

    fun updateLocation(location : Location?) {
        this.location = location
        items.forEach { it.userLocation = location }
        // A full refresh is used because the userLocation of every card has just changed.
        notifyDataSetChanged()
    }
}
