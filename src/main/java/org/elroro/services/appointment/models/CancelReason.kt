package org.elroro.services.appointment.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

/**
 * One reason a patient may give for cancelling a retail visit, as the brand's reason list
 * returns it; code is what a cancellation sends back.
 */
@Parcelize
data class CancelReason(
    @JsonProperty("code") val code: String,
    @JsonProperty("description") val description: String? = null
) : Parcelable
