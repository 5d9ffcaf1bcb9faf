/*
 * Holds a slot search result in which each slot's options refer to providers and departments by
 * key into two maps. writeToParcel emits each collection as a count followed by its entries,
 * writing map entries as key then value, and puts the search context last. CREATOR reads that same
 * sequence back. toProviderSlotAvailability joins each slot's options against the two maps to
 * build aggregated slots.
 */
package org.elroro.services.availability.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

data class SlotAvailabilityResponse(@JsonProperty("slots") var slots: MutableList<Slot>,
                                    @JsonProperty("providers") var providers: MutableMap<String, Provider>,
                                    @JsonProperty("departments") var departments: MutableMap<String, Department>,
                                    @JsonProperty("searchContext") var searchContext: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(slots.size)
        slots.forEach { it.writeToParcel(out, flags) }
        out.writeInt(providers.size)
        providers.entries.forEach {
            out.writeString(it.key)
            it.value.writeToParcel(out, flags)
        }
        out.writeInt(departments.size)
        departments.entries.forEach {
            out.writeString(it.key)
            it.value.writeToParcel(out, flags)
        }
        out.writeString(searchContext)
    }

    /**
     * Builds one AggregatedSlot per kept slot, in slot order, with each option carrying its
     * looked-up provider and department. For example, three slots where the second has an option
     * whose npi is missing from providers yields two aggregated slots.
     */
    fun toProviderSlotAvailability(): ProviderSlotAvailability {
        val aggregatedSlots: MutableList<AggregatedSlot> = mutableListOf()
        slots.forEach slotLoop@{ slot ->
            val providerWithDurations: MutableList<ProviderOptions> = mutableListOf()
            slot.providerOptions.forEach { option ->
                // A slot is dropped entirely when any option refers to an unknown provider or department
                val provider = providers[option.npi] ?: return@slotLoop
                val department = departments[option.departmentEhrIdentifier] ?: return@slotLoop
                providerWithDurations += ProviderOptions(option.visitTypeId, ProviderAvailability(option.npi, provider, department), option.duration)
            }
            // Reached only when every option of the slot resolved. A slot with no options still
            // produces an aggregated slot with an empty list.
            aggregatedSlots += AggregatedSlot(slot.slotDateTime, providerWithDurations, slot.visitTypeName)
        }
        return ProviderSlotAvailability(aggregatedSlots, searchContext)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SlotAvailabilityResponse> {
            override fun createFromParcel(source: Parcel): SlotAvailabilityResponse {
                val slots = mutableListOf<Slot>()
                // The count is read once, as repeat's argument, before any slot is read, which
                // matches the size written first.
                repeat(source.readInt()) {
                    slots += Slot.CREATOR.createFromParcel(source)
                }

                val providers = mutableMapOf<String, Provider>()
                repeat(source.readInt()) {
                    providers[source.readString()!!] = Provider.CREATOR.createFromParcel(source)
                }

                val departments = mutableMapOf<String, Department>()
                repeat(source.readInt()) {
                    departments[source.readString()!!] = Department.CREATOR.createFromParcel(source)
                }

                return SlotAvailabilityResponse(slots, providers, departments, source.readString()!!)
            }

            override fun newArray(size: Int): Array<SlotAvailabilityResponse?> = arrayOfNulls(size)
        }
    }
}
