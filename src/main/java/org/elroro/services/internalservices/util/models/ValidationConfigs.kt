/*
 * Jackson-mapped validation regex strings; the email pattern is non-null, while the alphabetic
 * name pattern is nullable.
 */
package org.elroro.services.internalservices.util.models

import com.fasterxml.jackson.annotation.JsonProperty

internal data class ValidationConfigs(

    @JsonProperty("emailValidationRegex")
    val emailValidationRegex: String,

    @JsonProperty("alphabeticNameRegex")
    val alphabeticNameRegex: String?
)
