/*
 * Stand-in (see PlacesAutocompleteTextView): a suggested place, by its text and id.
 */
package com.seatgeek.placesautocomplete.model

data class Place(val description: String, val placeId: String)
