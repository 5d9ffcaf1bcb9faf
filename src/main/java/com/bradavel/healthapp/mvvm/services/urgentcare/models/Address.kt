/*
 * Jackson-mapped postal address that skips unknown JSON keys and treats Line2 and Country as
 * optional; toString renders it as two display lines.
 */
package com.bradavel.healthapp.mvvm.services.urgentcare.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Address(
    @JsonProperty("Line1") val address: String,
    @JsonProperty("Line2") val address2: String? = null,
    @JsonProperty("City") val city: String,
    @JsonProperty("State") val state: String,
    @JsonProperty("PostalCode") val postalCode: String,
    @JsonProperty("Country") val country: String? = null,
) {
    // Street line(s), then "city, state postalCode" on a second line
    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(address)
        // A null, empty or whitespace-only second line is left out, so no stray space is added.
        if (address2 != null && !address2.isBlank()) {
            sb.append(" " + address2)
        }
        // Country is never printed, so Line1 "A", Line2 "B", City "C", State "D" and PostalCode
        // "E" give "A B\nC, D E".
        sb.append("\n" + city + ", " + state + " " + postalCode)
        return sb.toString()
    }
}
