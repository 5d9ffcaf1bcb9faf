/*
 * Jackson-mapped, Parcelable form of the person store JSON payload. Unknown keys are ignored. Both
 * fields are nullable and have no default.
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
data class PersonStorePayload(@JsonProperty("campaignId")  val campaignId: String?,
                              @JsonProperty("deepLink") val deepLink: String?
): Parcelable
