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
import java.util.Calendar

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

    /** Sets the date picked in a date picker (month 0-11, as Calendar counts). */
    fun setDate(year: Int, month: Int, dayOfMonth: Int) {
        value = LocalDate.of(year, month + 1, dayOfMonth).format(format)
    }

    /** The field was visited: its error shows from now on if it has one. */
    fun markTouched() {
        validate()
    }

    /** The date as the calendar a date picker opens on (1 January 1980 while there is none). */
    val calendar: Calendar
        get() = Calendar.getInstance().apply {
            val typed = date
            if (typed == null) set(1980, Calendar.JANUARY, 1) else set(typed.year, typed.monthValue - 1, typed.dayOfMonth)
        }

    /** The date as the EHR takes it ("1985-11-02"), or null while it is not a valid date. */
    val formattedBirthdate: String?
        get() = date?.format(DateTimeFormatter.ISO_LOCAL_DATE)
}

/**
 * The last four digits of the social security number: optional, but four digits when given.
 */
class Last4SsnViewModel(private val invalidErrorMessage: String) : ValidatedTextInput() {
    override fun validate(): Boolean {
        errorMessage = if (requiredValue.isEmpty() || Regex("^\\d{4}$").matches(requiredValue)) null else invalidErrorMessage
        notifyChange()
        return errorMessage == null
    }
}
