/*
 * Parcelable visit type read by Jackson from the JSON fields visitTypeId, name and shortName, all
 * non-null strings.
 */
package org.elroro.services.retail.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

@Parcelize
data class AllowedVisitType(
        @JsonProperty("visitTypeId") val visitTypeId: String,
        @JsonProperty("name") val name: String,
        @JsonProperty("shortName") val shortName: String) : Parcelable
