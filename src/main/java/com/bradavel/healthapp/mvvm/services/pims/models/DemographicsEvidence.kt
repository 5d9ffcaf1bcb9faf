/*
 * Gson-mapped record of a person's identifying details that implements Evidence, so it can fill
 * the demographics field of PimsDemographics.
 */
package com.bradavel.healthapp.mvvm.services.pims.models

import com.google.gson.annotations.SerializedName

/**
 * All properties are non-null except email, and the JSON key last4ssn maps to the differently
 * cased property last4SSN.
 */
data class DemographicsEvidence(
    @SerializedName("firstName") val firstName: String,
    @SerializedName("lastName") val lastName: String,
    @SerializedName("streetAddress") val streetAddress: String,
    @SerializedName("city") val city: String,
    @SerializedName("state") val state: String,
    @SerializedName("postalCode") val postalCode: String,
    @SerializedName("country") val country: String,
    @SerializedName("dateOfBirth") val dateOfBirth: String,
    @SerializedName("last4ssn") val last4SSN: String,
    @SerializedName("gender") val gender: String,
    @SerializedName("phoneNumber") val phoneNumber: String,
    @SerializedName("email") val email: String?
): Evidence
