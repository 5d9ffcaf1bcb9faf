/*
 * Personal data fields of the account and demographics forms: e-mail, phone (checked against the
 * pattern it is given), social security number (nine digits, dashes optional) and date of birth
 * typed as MM/dd/yyyy, which must be a real date and not in the future.
 */
package com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user

import android.util.Patterns
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.ResolverStyle

class EmailViewModel(
    requiredErrorMessage: String,
    private val invalidErrorMessage: String
) : ValidatedTextInput(requiredErrorMessage) {
    override fun invalidReason(text: String): String? =
        if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) null else invalidErrorMessage
}

class PhoneViewModel(
    private val validationRegex: Regex,
    requiredErrorMessage: String,
    private val invalidErrorMessage: String
) : ValidatedTextInput(requiredErrorMessage) {
    override fun invalidReason(text: String): String? =
        if (validationRegex.matches(text)) null else invalidErrorMessage
}

class SsnViewModel(
    requiredErrorMessage: String,
    private val invalidErrorMessage: String
) : ValidatedTextInput(requiredErrorMessage) {
    override fun invalidReason(text: String): String? =
        if (Regex("^\\d{3}-?\\d{2}-?\\d{4}$").matches(text)) null else invalidErrorMessage
}

class DateOfBirthViewModel(
    requiredErrorMessage: String,
    private val monthRangeErrorMessage: String,
    private val dateInFutureErrorMessage: String
) : ValidatedTextInput(requiredErrorMessage) {
    private val format = DateTimeFormatter.ofPattern("MM/dd/uuuu").withResolverStyle(ResolverStyle.STRICT)

    /** The typed date, or null while it is not a valid MM/dd/yyyy date. */
    val date: LocalDate?
        get() = try {
            LocalDate.parse(requiredValue, format)
        } catch (e: DateTimeParseException) {
            null
        }

    override fun invalidReason(text: String): String? {
        val parsed = date ?: return monthRangeErrorMessage
        return if (parsed.isAfter(LocalDate.now())) dateInFutureErrorMessage else null
    }
}
