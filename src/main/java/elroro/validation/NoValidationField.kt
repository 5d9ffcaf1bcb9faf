/*
 * A text field with an empty error message whose validation always passes.
 */
package elroro.validation

class NoValidationField : ValidatedTextField("") {
    override fun validate(): Boolean {
        return true
    }
}
