/*
 * Connects a view to the system AutofillManager and marks the view as important for autofill.
 * Construction throws IllegalStateException if the service cannot be obtained.
 */
package elroro.autofill

import android.view.View
import android.view.autofill.AutofillManager

class ViewAutofillDelegate(
    val view: View,
    val autofillTree: AutofillTree
) : AutofillHost {

    val autofillManager = view.context.getSystemService(AutofillManager::class.java)
        ?: throw IllegalStateException("Autofill service could not be located.")

    init {
        view.setImportantForAutofill(
            View.IMPORTANT_FOR_AUTOFILL_YES
        )
    }
}
