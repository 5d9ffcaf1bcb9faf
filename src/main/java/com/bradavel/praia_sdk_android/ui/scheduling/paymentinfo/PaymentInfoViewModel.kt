/*
 * Holds the payment screen's bindable state and turns the chosen payment source into a
 * PaymentMethod for submission. The setters on flow and paymentSource also notify the derived
 * properties that read them, so bound views showing retailFlow or the three source flags refresh
 * together. Five child view models are injected and passed to syncProps at construction. Later,
 * buildPaymentMethod reads the card token, the service key or the insurance fields from them,
 * depending on paymentSource.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo

import androidx.databinding.Bindable
import androidx.databinding.library.baseAdapters.BR
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.InsuranceSourceItem
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.InsuranceSourceState
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.SelfPayCardViewModel
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.SelfPayInfoSource
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.ServiceKeyViewModel
import org.elroro.services.models.CouponCode
import org.elroro.services.models.CreditCard
import org.elroro.services.models.InsuranceManualOther
import org.elroro.services.models.InsuranceManualSelf
import org.elroro.services.models.PaymentMethod
import org.koin.core.component.inject

class PaymentInfoViewModel : BaseViewModel() {
    @Bindable
    var flow: Flow? = null
        set(value) {
            field = value
            notifyPropertyChanged(BR.flow)
            // retailFlow is derived from flow, so it must be notified here as well, or bindings to
            // it keep a stale value.
            notifyPropertyChanged(BR.retailFlow)
        }

    @get:Bindable("retailFlow")
    val isRetailFlow: Boolean
        get() = flow == Flow.Retail

    @Bindable
    var loading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.loading)
        }
    @Bindable
    var submitEnabled: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.submitEnabled)
        }

    @Bindable
    var paymentSource = PaymentSource.None
        set(value) {
            field = value
            notifyPropertyChanged(BR.paymentSource)
            // The three flags below are computed from paymentSource, so each one is notified
            // whenever it changes.
            notifyPropertyChanged(BR.selfPayCard)
            notifyPropertyChanged(BR.serviceKey)
            notifyPropertyChanged(BR.insurance)
        }

    // child view models
    val paymentMethodViewModel: InsuranceSourceState by inject()
    val feeViewModel: SelfPayInfoSource by inject()
    val insuranceViewModel: InsuranceSourceItem by inject()
    val cardViewModel: SelfPayCardViewModel by inject()
    val couponViewModel: ServiceKeyViewModel by inject()

    init {
        // Reading the properties here resolves each lazy injection at construction time.
        syncProps(paymentMethodViewModel, feeViewModel, insuranceViewModel, cardViewModel, couponViewModel)
    }

    @get:Bindable("paymentSource")
    val selfPayCard
        get() = paymentSource == PaymentSource.SelfPayCard

    @get:Bindable("paymentSource")
    val serviceKey
        get() = paymentSource == PaymentSource.ServiceKey

    @get:Bindable("paymentSource")
    val insurance
        get() = paymentSource == PaymentSource.Insurance

    /**
     * Validates the chosen payment page (each field shows its own error): insurance (the card
     * photos in a retail booking, the insurer's details otherwise), card or service key; self pay
     * needs nothing, and no choice is not valid.
     */
    override val isValid: Boolean
        get() = when (paymentSource) {
            PaymentSource.SelfPayCard -> cardViewModel.isValid
            PaymentSource.ServiceKey -> couponViewModel.isValid
            PaymentSource.Insurance -> if (isRetailFlow) paymentMethodViewModel.isValid else insuranceViewModel.isValid
            PaymentSource.SelfPay -> true
            else -> false
        }

    /**
     * Selects the PaymentMethod by paymentSource. For example, Insurance with isOtherInsurance
     * true yields InsuranceOther with the patient's name, gender and birth date, while false
     * yields InsuranceSelf with only the provider, member id and group number. None, or any
     * unhandled source, throws.
     */
    fun buildPaymentMethod(): PaymentMethod {
        return when (paymentSource) {
            PaymentSource.SelfPayCard -> {
                // A null card token throws instead of building a CreditCard, so the card must be
                // tokenized before this is called.
                cardViewModel.cardToken?.let {
                    CreditCard(it)
                } ?: throw Exception("Missing stripe token")
            }
            PaymentSource.ServiceKey -> {
                // Surrounding whitespace is trimmed, so a key entered as " ABC " is sent as "ABC".
                CouponCode(couponViewModel.serviceKeyInput.requiredValue.trim())
            }
            PaymentSource.Insurance -> if (insuranceViewModel.isOtherInsurance) {
                InsuranceManualOther(
                    insuranceViewModel.patientFirstName.requiredValue,
                    insuranceViewModel.patientLastName.requiredValue,
                    insuranceViewModel.genderField.selectedGender,
                    requireNotNull(insuranceViewModel.dateOfBirth.date),
                    insuranceViewModel.memberId,
                    insuranceViewModel.insuranceProvider.requiredValue,
                    insuranceViewModel.groupNumber
                )
            } else {
                InsuranceManualSelf(
                    insuranceViewModel.memberId,
                    insuranceViewModel.insuranceProvider.requiredValue,
                    insuranceViewModel.groupNumber
                )
            }
            else -> throw Exception("Payment information not supported")
        }
    }
}
