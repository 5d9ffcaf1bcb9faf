/*
 * After the base required check, the whole text must match elroro.j3.f.j, with null matched as an
 * empty string, or invalidEmailErrorMessage is set and false returned.
 */
package elroro.validation2

import android.text.InputType
import elroro.validation.RequiredValidator

class EmailValidator2(emptyErrorMessage: String, private val invalidEmailErrorMessage: String) : RequiredValidator(emptyErrorMessage) {
    init {
        inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }

    override fun isCollapsed(): Boolean {
        if (super.isCollapsed()) {
            return if (!elroro.j3.f.j.matcher(getText() ?: "").matches()) {
                errorMessage = invalidEmailErrorMessage
                false
            } else {
                true
            }
        }
        return false
    }
}
