/*
 * Gson-mapped wrapper that holds one Evidence under the JSON key demographics.
 */
package com.bradavel.healthapp.mvvm.services.pims.models

import com.google.gson.annotations.SerializedName

data class PimsDemographics(
    @SerializedName("demographics") val demographics: Evidence
)
