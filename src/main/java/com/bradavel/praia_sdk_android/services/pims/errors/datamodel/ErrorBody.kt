/*
 * The error body PIMS answers with; only its message is shown.
 */
package com.bradavel.praia_sdk_android.services.pims.errors.datamodel

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ErrorBody(@JsonProperty("message") val message: String? = null)
