/*
 * Base for string-valued form fields: adds a maximum length, unlimited by default, whose changes
 * notify bound observers, an optional TextWatcher, and overridable text cleanup through b1.
 */
package elroro.validation

import android.text.TextWatcher
import elroro.du.b1
import elroro.t3.BR
import elroro.viewmodel2.FormField

abstract class ValidatedTextField(errorMessage: String = "") : FormField<String>(errorMessage) {
    var maxLength: Int = Int.MAX_VALUE
        set(value) {
            field = value
            notifyPropertyChanged(BR.l)
        }
    var textWatcher: TextWatcher? = null

    open fun getTrimmedText(): String {
        return requireValue().b1().toString()
    }
}
