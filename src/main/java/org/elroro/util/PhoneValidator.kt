/*
 * Accepts ten-digit phone numbers with an optional leading 1, brackets, spaces or dashes, and
 * strips those characters plus one leading 1.
 */
package org.elroro.util

object PhoneValidator {

    val VALIDATION_REGEX =
        Regex("^1? ?\\(?[2-9][0-8][0-9]\\)?[ -]?[2-9][0-9]{2}[ -]?[0-9]{4}$")

    fun isValid(phoneNumber: String): Boolean {
        return VALIDATION_REGEX.matches(phoneNumber)
    }

    fun removeSpecialCharacters(phoneNumber: String): String {
        return phoneNumber
            .replace("(", "")
            .replace(")", "")
            .replace("-", "")
            .replace(" ", "")
            .trim()
            .removePrefix("1")

    }

}
