/*
 * Models a service-key payment option whose key field is checked by an injected RequiredValidator.
 * The item is valid only after a key has been applied, not merely entered. The expected sequence
 * is beginValidation, then markInvalid or applyAmount. Bound properties notify data binding
 * through numeric property ids.
 */
package elroro.payment

import androidx.databinding.Bindable
import com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource
import elroro.booking.PaymentSourceItem
import elroro.di.FormFieldKeys
import elroro.validation.RequiredValidator
import org.koin.core.component.inject

class ServiceKeyViewModel(
    title: String = "",
    position: Int = 0,
    enabled: Boolean = false,
    paymentType: PaymentSource = PaymentSource.ServiceKey,
    private val serviceKeyRequired: String = "",
    private val serviceKeyInvalid: String = "",
    private val serviceKeyAppliedNoChange: String = "",
    private val serviceKeyAppliedWithChange: String = ""
) :
    PaymentSourceItem(title, position, enabled, paymentType) {

    // Service key for which the last apply succeeded
    private var appliedServiceKey: String? = null
    private val calculator: BalanceCalculator by inject()

    /**
     * Resolved by the FormFieldKeys.serviceKey qualifier, so it is the validator registered under
     * that key.
     */
    private val serviceKey by inject<RequiredValidator>(FormFieldKeys.serviceKey)

    override fun validate(): Boolean {
        val superValid = super.validate()
        return when {
            !superValid -> false
            // A well-formed key is not enough; until an apply succeeds, the required message is
            // shown.
            serviceKey.isValid() && applied -> true
            else -> {
                serviceKey.errorMessage = serviceKeyRequired
                serviceKey.showError = true
                false
            }
        }
    }

    @Bindable
    var loading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(77)
        }

    @Bindable
    var applied: Boolean = false
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(122)
            }
        }

    @Bindable
    var appliedAmountText: String = ""
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(73)
            }
        }

    @Bindable
    var amountText: String = ""
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(93)
            }
        }

    @Bindable
    var remainingText: String = ""
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(88)
            }
        }

    init {
        // Every edit re-derives applied: re-entering exactly the key that last succeeded restores
        // it, anything else clears it.
        serviceKey.onValueChanged {
            applied =
                serviceKey.value != null && appliedServiceKey == serviceKey.value
            notifyPropertyChanged(4)
        }

        // Shows the injected calculator's balance as it stands at construction.
        amountText = calculator.formattedBalance
        addChild(serviceKey)
    }

    fun markInvalid() {
        loading = false
        applied = false
        serviceKey.errorMessage = serviceKeyInvalid
        serviceKey.showError = true
        notifyPropertyChanged(4)
    }

    fun beginValidation() {
        // Clearing the remembered key first means edits made during the check cannot restore
        // applied.
        appliedServiceKey = null
        loading = true
        serviceKey.showError = false
        notifyPropertyChanged(4)
    }

    fun applyAmount(amount: Double) {
        loading = false
        applied = true
        appliedServiceKey = serviceKey.value
        // For example, a balance of 50.00 and an amount of 20 give 30.00 and the with-change
        // message, while an amount of 60 clamps to 0 and gives the no-change message.
        val remaining = calculator.remainingAfter(amount)
        remainingText = calculator.formatAmount(remaining)
        appliedAmountText = if (remaining > 0) {
            serviceKeyAppliedWithChange
        } else {
            serviceKeyAppliedNoChange
        }
        notifyPropertyChanged(4)
    }

    /**
     * Refuses a second apply while a check is in flight or after one has succeeded.
     */
    fun canApply(): Boolean {
        return serviceKey.isValid() && !applied && !loading
    }

}
