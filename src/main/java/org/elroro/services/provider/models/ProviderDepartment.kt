/*
 * Jackson-deserialized, Parcelable department entry nested in Provider; ID, system name and name
 * are required.
 */
package org.elroro.services.provider.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

import org.elroro.services.patient.models.Address

/**
 * ehrSystemName reads a differently named JSON key, so renaming the Kotlin property leaves the
 * mapping intact.
 */
@Parcelize
data class ProviderDepartment(
    @JsonProperty("departmentId") val departmentId: String,
    @JsonProperty("epicInstanceName") val ehrSystemName: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("center") val center: String? = null,
    @JsonProperty("phone") val phone: String? = null,
    @JsonProperty("address") val address: Address? = null
) : Parcelable
