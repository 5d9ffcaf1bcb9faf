/*
 * Requires text to pass the base check and PasswordChecker.check; a failing password clears
 * errorMessage to null instead of setting a message, and refresh additionally notifies
 * elroro.t3.a.h.
 */
package elroro.validation2

import elroro.binding.PasswordChecker
import elroro.validation.RequiredValidator

class PasswordValidator(emptyErrorMessage: String) : RequiredValidator(emptyErrorMessage) {
    private val passwordSpecs by lazy { getKoin().get<PasswordSpecs>() }
    override fun isCollapsed(): Boolean {
        if (super.isCollapsed()) {
            return if (PasswordChecker.check(getText()).isValid) {
                true
            } else {
                errorMessage = null
                false
            }
        }
        return false
    }

    override fun refresh() {
        super.refresh()
        notifyPropertyChanged(elroro.t3.a.h)
    }
}
