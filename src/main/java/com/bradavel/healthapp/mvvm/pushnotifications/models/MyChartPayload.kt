/*
 * Jackson-mapped, Parcelable form of the MyChart JSON payload. Unknown keys are ignored. A missing
 * alert or customerID becomes "", and the other fields stay null.
 */
package com.bradavel.healthapp.mvvm.pushnotifications.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class MyChartPayload(
    @JsonProperty("alert") val alert : String = "",
    @JsonProperty("customerID") val customerID : String = "",
    @JsonProperty("messageTitle") val messageTitle : String? = null,
    @JsonProperty("notificationID") val notificationID : String? = null,
    @JsonProperty("ticklerType")  val ticklerType : String? = null,
    @JsonProperty("ticklerConcept") val ticklerConcept : String? = null
) : Parcelable
