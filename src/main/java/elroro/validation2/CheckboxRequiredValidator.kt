/*
 * Adapts a text-based required validator to a checkbox by mirroring the checked flag into text:
 * checking sets an empty string, unchecking sets null. isCollapsed accepts a checked box, or text
 * that FieldHelper.hasText accepts, and then clears the error.
 */
package elroro.validation2

import android.text.InputType
import elroro.binding.FieldHelper
import elroro.validation.RequiredValidator

class CheckboxRequiredValidator(emptyErrorMessage: String, private val invalidErrorMessage: String) :
    RequiredValidator(emptyErrorMessage) {
    private var _checked = false
    var checked: Boolean
        get() = _checked
        set(value) {
            _checked = value
            notifyPropertyChanged(elroro.t3.a.o)
            if (value) {
                text = ""
            } else {
                text = null
            }
        }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        maxLength = 4
    }

    override val isCollapsed: Boolean
        get() {
            if (checked || super.isCollapsed) {
                if(checked || FieldHelper.hasText(text)) {
                    setValid(true)
                    errorMessage = ""
                    notifyPropertyChanged(elroro.t3.a.z)
                    return true
                } else {
                    errorMessage = invalidErrorMessage
                }
            }
            return false
        }

    override fun validate(): Boolean {
        // refresh is skipped only when the box is unchecked and text is exactly the empty string;
        // unchecked with null text still refreshes.
        if ((text != "" && !checked) || checked) {
            refresh()
        }
        return checked || FieldHelper.hasText(text)
    }
}
