/*
 * Validates a date of birth typed as MM-dd-yyyy and requires it to fall at least 18 months before
 * now. The parsed value is cached in date, which isOver18, loadDate and setDate write, and which
 * asCalendar, asDate and formattedDate read, falling back to January 1, 1980 when unset.
 * isCollapsed checks the format before the age, so isOver18 only parses text that has already
 * parsed once.
 */
package elroro.validation2

import elroro.binding.DateTextWatcher
import elroro.validation.RequiredValidator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateOfBirthValidator(
    emptyErrorMessage: String,
    private val incorrectErrorMessage: String,
    private val under18MonthErrorMessage: String
) : RequiredValidator(emptyErrorMessage) {
    companion object {
    }

    private var date: Date? = null
    private val dateFormat = SimpleDateFormat("MM-dd-yyyy", Locale.getDefault())

    init {
        maxLength = 10
        textWatcher = DateTextWatcher("MM-dd-yyyy")
        // Non-lenient parsing rejects out-of-range days or months instead of rolling them into the
        // next month.
        dateFormat.isLenient = false
    }

    val asCalendar: Calendar
        get() {
            val calendar = Calendar.getInstance()
            // Falls back to January 1, 1980 when no date is set
            if (date == null) {
                calendar[Calendar.MONTH] = Calendar.JANUARY
                calendar[Calendar.DAY_OF_MONTH] = 1
                calendar[Calendar.YEAR] = 1980
            } else {
                calendar.time = date!!
            }
            return calendar
        }

    val asDate: Date
        get() {
            val calendar = asCalendar
            return calendar.time
        }

    val formattedDate: String
        get() {
            val format =
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            return format.format(asDate)
        }

    val isOver18: Boolean
        get() {
            // This getter overwrites date with the parse of text, and the parse throws
            // ParseException on unparsable text, so callers must check isFormatValid first.
            date = dateFormat.parse(text)
            // Latest accepted date of birth: 18 months before today
            val maxMinDob = Calendar.getInstance()
            maxMinDob.time = Date()
            maxMinDob.add(Calendar.MONTH, -18)
            val calendar = asCalendar
            // The parsed date sits at midnight, while the cutoff keeps the current clock time, so
            // a birthday exactly 18 months back compares as before the cutoff and passes.
            return calendar.before(maxMinDob) || calendar == maxMinDob
        }

    val isFormatValid: Boolean
        get() {
            // Exactly 10 characters, the length of MM-dd-yyyy, are required before the strict
            // parse is tried; the parsed value is discarded.
            return if (text == null || text!!.length != 10) {
                false
            } else {
                var result = true
                try {
                    dateFormat.parse(text!!)
                } catch (e: ParseException) {
                    result = false
                }
                result
            }
        }

    fun loadDate() {
        if (!isEmpty) {
            date = dateFormat.parse(text!!)
        } else {
            // Empty input is given the 1980 default, which is also written back into text so the
            // field shows it.
            val calendar = Calendar.getInstance()
            calendar[Calendar.MONTH] = Calendar.JANUARY
            calendar[Calendar.DAY_OF_MONTH] = 1
            calendar[Calendar.YEAR] = 1980
            date = calendar.time
            text = dateFormat.format(date)
        }
    }

    fun setDate(
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        val calendar = Calendar.getInstance()
        // month is zero-based, as Calendar.MONTH expects, so 0 means January; the time of day
        // stays at the current clock.
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        calendar[Calendar.YEAR] = year
        date = calendar.time
        text = dateFormat.format(date)
    }

    override fun isCollapsed(): Boolean {
        if (super.isCollapsed()) {
            if (!isFormatValid) {
                errorMessage = incorrectErrorMessage
            } else if (!isOver18) {
                errorMessage = under18MonthErrorMessage
            } else {
                return true
            }
        }
        return false
    }
}
