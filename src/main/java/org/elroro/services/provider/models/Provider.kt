/*
 * Jackson-deserialized, Parcelable provider record; only the national ID and name are required, so
 * JSON lacking the other fields still maps.
 */
package org.elroro.services.provider.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

import org.elroro.services.availability.models.ProviderVisitType

/**
 * Parcelize generates the Parcel code, so the nested ProviderDepartment and ProviderVisitType
 * types must also be Parcelable; absent lists default to empty rather than null.
 */
@Parcelize
data class Provider(
    @JsonProperty("providerNationalId") val providerNationalId: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("credentials") val credentials: String? = null,
    @JsonProperty("minAge") val minAge: Int? = null,
    @JsonProperty("maxAge") val maxAge: Int? = null,
    @JsonProperty("brand") val brand: String? = null,
    @JsonProperty("isActive") val isActive: Boolean? = null,
    @JsonProperty("departments") val departments: List<ProviderDepartment> = emptyList(),
    @JsonProperty("visitTypes") val visitTypes: List<ProviderVisitType> = emptyList()
) : Parcelable
