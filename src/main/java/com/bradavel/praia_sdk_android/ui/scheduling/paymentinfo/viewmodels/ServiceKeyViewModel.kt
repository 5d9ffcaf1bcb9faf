/*
 * Drives the service-key payment tab through data binding. The caller marks a request with
 * resetKey, then ends it with applyDiscount or showInvalidKey depending on the service's answer.
 * pending, applied and appliedKey together decide canSubmit. Every bindable setter except pending
 * notifies only when its value changes. Editing the input recomputes applied against appliedKey,
 * so changing a key after applying it re-enables submission.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput
import com.bradavel.praia_sdk_android.modules.FormQualifiers
import com.bradavel.praia_sdk_android.ui.common.tabs.viewModels.BaseTabViewModel
import com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * View model for the Service Key Payment input view.
 */
class ServiceKeyViewModel(
    title: String = "",
    position: Int = 0,
    enabled: Boolean = false,
    paymentType: PaymentSource = PaymentSource.ServiceKey,
    private val serviceKeyRequired: String = "",
    private val serviceKeyInvalid: String = "",
    private val serviceKeyAppliedNoChange: String = "",
    private val serviceKeyAppliedWithChange: String = ""
) : BaseTabViewModel(title, position, enabled, paymentType), KoinComponent {

    /**
     * DI for billing amount.
     */
    private val billingAmount: BillingAmount by inject()

    /**
     * DI for the service key input value.
     */
    val serviceKeyInput: ValidatedTextInput
            by inject(FormQualifiers.serviceKey)

    /**
     * Holds the last applied service key.
     */
    var appliedKey: String? = null

    /**
     * True while the view model is waiting on a response from the service.
     * Submitting is disabled in this case.
     */
    @get:Bindable
    var pending: Boolean = false
        set(value) {
            // Unlike the other setters, this one notifies even when the value is unchanged.
            field = value
            notifyPropertyChanged(BR.pending)
        }

    /**
     * Used by data binding to determine if a valid service key has been applied.
     * True when the current input value equals the last applied key.
     */
    @get:Bindable
    var applied = false
        set(value) {
            // Skipping unchanged values avoids rebinding on every keystroke from the
            // onValueChanged handler.
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.applied)
            }
        }

    /**
     * After applyDiscount, applied is true and canSubmit stays false until the text differs from
     * appliedKey. For example, a key of "ABC" applied and then edited to "ABD" allows submitting
     * again.
     */
    val canSubmit: Boolean
        @Bindable get() = serviceKeyInput.isValid && !applied && !pending

    /**
     * Holds the service key applied label to be used by databinding, chosen
     * by whether a balance remains after the discount.
     */
    @get:Bindable
    var appliedLabel = ""
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.appliedLabel)
            }
        }

    /**
     * Holds the account billing amount.
     */
    @get:Bindable
    var amountText = ""
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.amountText)
            }
        }

    /**
     * Holds the remaining balance after the applied service key discount.
     */
    @get:Bindable
    var discountText = ""
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(BR.discountText)
            }
        }

    /**
     * Initializes with account billing amount.
     */
    init {
        // Retyping exactly the applied key sets applied back to true. Any other value, or null,
        // clears it.
        serviceKeyInput.onValueChanged {
            applied = serviceKeyInput.value != null && appliedKey == serviceKeyInput.value
            notifyPropertyChanged(BR.serviceKeyInput)
        }
        // Copied once at construction, so later changes to the billing amount do not update
        // amountText.
        amountText = billingAmount.amountText
        addInput(serviceKeyInput)
    }

    /**
     * Updates the bound value to not valid and updates
     * the error message.
     */
    fun showInvalidKey() {
        // Ends the pending request without recording a key, so canSubmit depends only on the
        // input's validity.
        pending = false
        applied = false
        serviceKeyInput.errorMessage = serviceKeyInvalid
        serviceKeyInput.errorVisible = true
        notifyPropertyChanged(BR.serviceKeyInput)
    }

    /**
     * Resets the state of the view model for a new key.
     */
    fun resetKey() {
        // Clearing appliedKey means an edit cannot match the previous key. Setting pending to true
        // disables submission until applyDiscount or showInvalidKey ends the request.
        appliedKey = null
        pending = true
        serviceKeyInput.errorVisible = false
        notifyPropertyChanged(BR.serviceKeyInput)
    }

    /**
     * Deducts the service key discount from the current billing amount and
     * updates the state as necessary.
     *
     * @param amount double
     */
    fun applyDiscount(amount: Double) {
        pending = false
        applied = true
        // Recorded so the onValueChanged comparison can tell whether the field still holds the
        // applied key.
        appliedKey = serviceKeyInput.value
        // With an amount owed of 50.0, a discount of 20.0 leaves 30.0, shown as "$30.00" with the
        // with-change label. A discount of 60.0 leaves 0.0, shown as "$0.00" with the no-change
        // label.
        val remaining = billingAmount.remainingAfter(amount)
        discountText = billingAmount.formatCurrency(remaining)
        appliedLabel = if (remaining > 0) serviceKeyAppliedWithChange else serviceKeyAppliedNoChange
        notifyPropertyChanged(BR.serviceKeyInput)
    }

    /**
     * Reading isValid has a side effect: whenever the key is invalid or not applied, the
     * required-key error is shown. Because && short-circuits, that error is not set when
     * super.isValid is already false.
     */
    override val isValid: Boolean
        get() = super.isValid && if (!serviceKeyInput.isValid || !applied) {
            serviceKeyInput.run {
                errorMessage = serviceKeyRequired
                errorVisible = true
            }
            false
        } else {
            true
        }
}
