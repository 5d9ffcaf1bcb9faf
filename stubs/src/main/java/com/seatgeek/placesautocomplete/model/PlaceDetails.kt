/*
 * Stand-in (see PlacesAutocompleteTextView): a place's formatted address and its address parts.
 */
package com.seatgeek.placesautocomplete.model

data class PlaceDetails(val formattedAddress: String, val addressComponents: List<AddressComponent>)

/** One part of an address (street number, route, locality ...), long and short forms. */
data class AddressComponent(val longName: String, val shortName: String, val types: List<String>)
