/*
 * Adds a required check to base validation, failing with its message when value is null or z
 * returns true.
 */
package elroro.validation

import elroro.du.z

open class RequiredValidator(private val requiredErrorMessage: String) :
    ValidatedTextField() {

    override fun validate(): Boolean {
        val isValid = super.validate()
        if (isValid && value?.z() != false) {
            errorMessage = requiredErrorMessage
            return false
        }

        return isValid
    }
}
