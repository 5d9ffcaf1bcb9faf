/*
 * Checks email addresses against a regex that module code may replace, and accepts every address
 * when SDK options turn validation off.
 */
package org.elroro.util

import org.elroro.ElroRoSDK

object EmailValidator {

    val EMAIL_VALIDATION_REGEX = Regex("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}")
    val EMAIL_REGEX = EMAIL_VALIDATION_REGEX

    var EMAIL_REGEX_FROM_CONFIG = EMAIL_REGEX
        internal set

    fun isValid(emailAddress: String): Boolean {
        if (!ElroRoSDK.customizationOptions.validateEmails) return true
        return EMAIL_REGEX_FROM_CONFIG.matches(emailAddress)
    }
}
