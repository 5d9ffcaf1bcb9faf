/*
 * Stand-in for the places-autocomplete widget (com.seatgeek:placesautocomplete, which no registry
 * serves): a text field for an address line. Its suggestions and place details come from Google's
 * Places service, which cannot be reached here, so it offers no suggestions and a details lookup
 * fails; the user types the address. Clearing the field is reported to the clear listener.
 */
package com.seatgeek.placesautocomplete

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import com.seatgeek.placesautocomplete.model.Place
import com.seatgeek.placesautocomplete.model.PlaceDetails

class PlacesAutocompleteTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatAutoCompleteTextView(context, attrs) {
    private var onClear: (() -> Unit)? = null
    private var onPlaceSelected: ((Place) -> Unit)? = null

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (before > 0 && s.isNullOrEmpty()) onClear?.invoke()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    fun setOnClearListener(listener: () -> Unit) {
        onClear = listener
    }

    /** Never called here: without the Places service there are no suggestions to pick. */
    fun setOnPlaceSelectedListener(listener: (Place) -> Unit) {
        onPlaceSelected = listener
    }

    fun getDetailsFor(place: Place, callback: DetailsCallback) {
        callback.onFailure(IllegalStateException("Place details for ${place.description} are not available"))
    }
}

interface DetailsCallback {
    fun onSuccess(details: PlaceDetails)
    fun onFailure(throwable: Throwable)
}
