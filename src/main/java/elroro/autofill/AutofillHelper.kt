/*
 * Thin stateless wrappers that pass each call straight to the matching platform ViewStructure or
 * AutofillValue member. They add no checks and return the platform result unchanged.
 */
package elroro.autofill

import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue

object AutofillHelper {
    fun getAutofillId(structure: ViewStructure): AutofillId? {
        return structure.autofillId
    }

    fun isDateValue(value: AutofillValue): Boolean {
        return value.isDate
    }

    fun isListValue(value: AutofillValue): Boolean {
        return value.isList
    }

    fun isTextValue(value: AutofillValue): Boolean {
        return value.isText
    }

    fun isToggleValue(value: AutofillValue): Boolean {
        return value.isToggle
    }

    fun setAutofillHints(structure: ViewStructure, hints: Array<String>) {
        structure.setAutofillHints(hints)
    }

    fun setAutofillId(structure: ViewStructure, parent: AutofillId, virtualId: Int) {
        structure.setAutofillId(parent, virtualId)
    }

    fun setAutofillType(structure: ViewStructure, autofillType: Int) {
        structure.setAutofillType(autofillType)
    }

    /**
     * The platform getter throws IllegalStateException for non-text values, so check isTextValue
     * first.
     */
    fun getTextValue(value: AutofillValue): CharSequence {
        return value.textValue
    }
}
