package org.elroro.util

/**
 * Checks US postal codes: five digits, optionally followed by a dash and four more ("97201",
 * "97201-1234").
 */
object ZipCodeValidator {

    val VALIDATION_REGEX = Regex("^[0-9]{5}(-[0-9]{4})?$")

    fun isValid(zipCode: String): Boolean = VALIDATION_REGEX.matches(zipCode.trim())
}
