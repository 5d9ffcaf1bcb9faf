/*
 * Validates a US phone number typed through a formatting watcher: the text must match
 * validationRegex and reduce to exactly 10 characters once parentheses, dashes, spaces and one
 * leading 1 are stripped. Reading isPhoneValid also resizes maxLength as a side effect.
 */
package elroro.validation2

import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.InputType
import elroro.validation.RequiredValidator

class PhoneValidator2(
    private val validationRegex: Regex,
    emptyErrorMessage: String,
    private val invalidErrorMessage: String
) : RequiredValidator(emptyErrorMessage) {

    companion object {

    }

    init {
        inputType = InputType.TYPE_CLASS_PHONE
        maxLength = 16
        textWatcher = PhoneNumberFormattingTextWatcher("US")
    }

    val isPhoneValid: Boolean
        get() {
            // A leading country code 1 needs room for two more characters
            val startsWith1 = (getText() ?: "").startsWith("1")
            maxLength = if (startsWith1) 16 else 14
            if ((getText() != null) && !validationRegex.matches(getText()!!)) {
                return false
            }
            // The null check keeps trimmedText from being read on null text, because
            // getTrimmedText throws in that case.
            return getText() != null && trimmedText.length == 10
        }

    override fun isCollapsed(): Boolean {
        if (super.isCollapsed()) {
            return if (!isPhoneValid) {
                errorMessage = invalidErrorMessage
                false
            } else {
                true
            }
        }
        return false
    }

    override fun getTrimmedText(): String {
        // For example, "1 (555) 123-4567" becomes "5551234567", which is 10 characters;
        // removePrefix drops only one leading 1, and only after trimming.
        return (getText() ?: throw Exception("missing phone number"))
            .replace("(", "")
            .replace(")", "")
            .replace("-", "")
            .replace(" ", "")
            .trim()
            .removePrefix("1")
    }

}
