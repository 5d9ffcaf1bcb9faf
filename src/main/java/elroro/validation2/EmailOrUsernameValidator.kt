/*
 * Accepts either an email or a username after the base required check: text containing @ must
 * fully match elroro.j3.f.j, and any other non-empty text passes as a username.
 */
package elroro.validation2

import android.text.InputType
import elroro.validation.RequiredValidator

class EmailOrUsernameValidator(
    emptyErrorMessage: String,
    private val invalidEmailErrorMessage: String,
    private val invalidUsernameErrorMessage: String
) :
    RequiredValidator(emptyErrorMessage) {

    init {
        inputType =
            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        maxLength = 127
    }

    fun isNotEmpty(str: String?): Boolean {
        return str != null && str.length > 0
    }

    override fun isCollapsed(): Boolean {
        if (super.isCollapsed()) {
            if (getText()?.contains("@") == true) {
                if (!elroro.j3.f.j.matcher(getText() ?: "").matches()) {
                    errorMessage = invalidEmailErrorMessage
                    return false
                }
            }
            // isNotEmpty counts whitespace-only text as present, so the username error is set only
            // for null or empty text.
            if (isNotEmpty(getText())) {
                return true
            } else {
                errorMessage = invalidUsernameErrorMessage
            }
        }
        return false
    }
}
