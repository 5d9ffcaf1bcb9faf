/*
 * Turns place autocomplete results into list rows. The library's base adapter supplies the Place
 * items and calls newView to inflate a row, then bindView to fill it. bindView writes each Place's
 * description into the row's text view.
 */
package com.bradavel.dna.core.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.Keep

import com.bradavel.dna.core.R
import com.seatgeek.placesautocomplete.PlacesApi
import com.seatgeek.placesautocomplete.adapter.AbstractPlacesAutocompleteAdapter
import com.seatgeek.placesautocomplete.history.AutocompleteHistoryManager
import com.seatgeek.placesautocomplete.model.AutocompleteResultType
import com.seatgeek.placesautocomplete.model.Place

@Keep
class AddressAutocompleteAdapter : AbstractPlacesAutocompleteAdapter {
    constructor(context: Context, api: PlacesApi, autocompleteResultType: AutocompleteResultType, history: AutocompleteHistoryManager) :
            super(context, api, autocompleteResultType, history)

    override fun bindView(view: View, item: Place) {
        view.findViewById<TextView>(R.id.text).text = item.description
    }

    /**
     * Passing parent with attachToRoot false lets the layout params resolve while the list view
     * attaches the row itself.
     */
    override fun newView(parent: ViewGroup): View = LayoutInflater.from(parent.context).inflate(
        R.layout.layout_address_autocomplete_item,
        parent,
        false
    )
}
