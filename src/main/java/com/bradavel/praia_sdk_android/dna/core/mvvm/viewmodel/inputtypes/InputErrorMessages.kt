/*
 * A name field (first/last name, name on card): required, and only letters, spaces, apostrophes,
 * periods and dashes are accepted.
 */
package com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes

open class InputErrorMessages(
    requiredErrorMessage: String,
    private val invalidErrorMessage: String
) : ValidatedTextInput(requiredErrorMessage) {
    private val namePattern = Regex("^[\\p{L} '.-]+$")

    override fun invalidReason(text: String): String? =
        if (namePattern.matches(text)) null else invalidErrorMessage
}
