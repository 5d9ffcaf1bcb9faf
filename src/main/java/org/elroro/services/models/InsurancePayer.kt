/*
 * One insurance issuer a patient can pick: its display name and the payer id sent with a booking.
 */
package org.elroro.services.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@Parcelize
data class InsurancePayer(
    @JsonProperty("name") val name: String,
    @JsonProperty("payerId") val payerId: String
) : Parcelable
