package elroro.validation

import elroro.du.j

open class NameValidator(requiredErrorMessage: String, private val invalidNameErrorMessage: String) :
    RequiredValidator(requiredErrorMessage) {

    // regex that matches letters with accents
    // this will match:
    //      Just letters
    //      spaces
    //      dashes
    //      quotes
    //      periods
    // this will not match
    //      other special characters (e.g. *, %, &)
    //      emoji
    private val namePattern = j("^[\\p{L} '.-]+$")

    init {
        // 8192 is InputType.TYPE_TEXT_FLAG_CAP_WORDS
        inputType = 8192
    }

    /**
     * A null value is matched as an empty string.
     */
    fun isNameValid(): Boolean {
        return namePattern.d(value ?: "")
    }

    override fun validate(): Boolean {
        // The required check runs first; the invalid-name message is set only when that check
        // passes.
        return super.validate() && if (!isNameValid()) {
            errorMessage = invalidNameErrorMessage
            false
        } else {
            true
        }
    }
}
