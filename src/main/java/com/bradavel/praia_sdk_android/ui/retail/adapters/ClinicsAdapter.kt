/*
 * The full list of places on the clinics screen (the bottom sheet's "All clinics"): one row each
 * with its number, name, address and distance; tapping a row opens that place's card.
 */
package com.bradavel.praia_sdk_android.ui.retail.adapters

import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bradavel.praia_sdk_android.databinding.ListItemClinicBinding
import com.bradavel.praia_sdk_android.ui.retail.viewModel.BaseRetailViewModel

class ClinicsAdapter(
    private val items: List<BaseRetailViewModel>,
    private val onClinicClicked: (BaseRetailViewModel) -> Unit
) : RecyclerView.Adapter<ClinicsAdapter.ClinicHolder>() {

    class ClinicHolder(val binding: ListItemClinicBinding) : RecyclerView.ViewHolder(binding.root)

    /** Every row's distance is measured again from the new location. */
    fun updateUserLocation(location: Location) {
        items.forEach { it.updateUserLocation(location) }
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ClinicHolder(ListItemClinicBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ClinicHolder, position: Int) {
        val item = items[position]
        holder.binding.item = item
        holder.binding.executePendingBindings()
        holder.binding.root.setOnClickListener { onClinicClicked(item) }
    }
}
