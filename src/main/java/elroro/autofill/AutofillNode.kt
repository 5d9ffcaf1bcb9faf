/*
 * Describes one autofillable field: the autofill types it accepts, an optional handler, and a
 * callback that receives filled-in text. Equality and hashing compare all three fields. Because
 * autofillTypes is lateinit, it must be assigned before equals or hashCode runs, or the access
 * throws.
 */
package elroro.autofill

import androidx.compose.ui.autofill.AutofillType
import elroro.b1.h

class AutofillNode {
    companion object

    lateinit var autofillTypes: List<AutofillType>
    var handler: h? = null
    var onValueChange: ((String) -> Unit)? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutofillNode) return false

        if (autofillTypes != other.autofillTypes) return false
        if (handler != other.handler) return false
        if (onValueChange != other.onValueChange) return false

        return true
    }

    override fun hashCode(): Int {
        var result = autofillTypes.hashCode()
        result = 31 * result + (handler?.hashCode() ?: 0)
        result = 31 * result + (onValueChange?.hashCode() ?: 0)
        return result
    }
}
