/*
 * Validates a required text field against a list of insurance payers and maps the chosen name to
 * its payer ID.
 */
package elroro.payment

import elroro.validation.RequiredValidator
import org.elroro.services.models.InsurancePayer

class InsurancePayerViewModel(emptyErrorMessage: String, private val invalidErrorMessage: String) : RequiredValidator(emptyErrorMessage) {

    var payerNames: List<String> = ArrayList()
        set(value) {
            field = value
            notifyPropertyChanged(42)
        }

    var payers: List<InsurancePayer> = ArrayList()
        set(value) {
            field = value
            // Keeps payerNames in step, and that setter fires its own change notification.
            payerNames = value.map { it.name }
        }

    val selectedPayerId: String
        get() = payers.first { it.name == trimmedText }.payerId

    override fun isCollapsed(): Boolean {
        // The payer lookup runs only after the base check passes, so an empty field keeps the base
        // error rather than invalidErrorMessage.
        return super.isCollapsed() && payers.firstOrNull { it.name == trimmedText }?.let { true } ?: run {
            errorMessage = invalidErrorMessage
            false
        }
    }

}
