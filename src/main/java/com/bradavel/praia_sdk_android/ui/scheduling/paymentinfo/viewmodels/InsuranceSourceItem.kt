/*
 * The insurance page of a virtual visit's payment step: the insurance provider (picked from the
 * payers the payment service lists), member id and group number, and, when the insurance is not
 * the patient's own, the policy holder's name, sex and date of birth.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels

import android.content.Context
import androidx.databinding.Bindable
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.InputErrorMessages
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.DateOfBirthViewModel
import com.bradavel.praia_sdk_android.modules.firstName
import com.bradavel.praia_sdk_android.modules.insuranceMemberId
import com.bradavel.praia_sdk_android.modules.lastName
import com.bradavel.praia_sdk_android.ui.common.tabs.viewModels.BaseTabViewModel
import com.bradavel.praia_sdk_android.ui.demographics.viewmodels.GenderDropdownViewModel
import com.bradavel.praia_sdk_android.modules.childDemographicsGender
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.PaymentSource
import org.elroro.services.models.InsurancePayer
import org.koin.core.component.get

class InsuranceSourceItem(text: String, position: Int) :
    BaseTabViewModel(text, position, true, PaymentSource.Insurance), KoinAware {

    /** The payers the user can pick from; the provider typed must be one of them. */
    val payerField = PayerField(get<Context>().getString(R.string.bx_insurance_required), get<Context>().getString(R.string.bx_insurance_invalid))
    val insuranceProvider: ValidatedTextInput get() = payerField
    val memberIdInput: ValidatedTextInput = get(insuranceMemberId)
    val groupNumberInput = ValidatedTextInput()
    val patientFirstName: InputErrorMessages = get(firstName)
    val patientLastName: InputErrorMessages = get(lastName)
    val genderField: GenderDropdownViewModel = get(childDemographicsGender)
    val dateOfBirth: DateOfBirthViewModel = get()

    val memberId: String get() = memberIdInput.requiredValue
    val groupNumber: String? get() = groupNumberInput.requiredValue.ifEmpty { null }

    /** Set when the insurance belongs to someone other than the patient (the policy holder). */
    @get:Bindable
    var isOtherInsurance = false
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var loadingPayers = false
        private set

    fun setLoadingPayers(loading: Boolean) {
        loadingPayers = loading
        notifyChange()
    }

    init {
        addInput(payerField)
        addInput(memberIdInput)
    }

    override val isValid: Boolean
        get() = super.isValid && (!isOtherInsurance || listOf(
            patientFirstName.validate(), patientLastName.validate(), genderField.validate(), dateOfBirth.validate()
        ).all { it })

    /** The provider field: required, and one of the listed payers' names. */
    class PayerField(requiredError: String, private val unknownPayerError: String) : ValidatedTextInput(requiredError) {
        var options: List<InsurancePayer> = emptyList()
            private set

        fun setOptions(payers: List<InsurancePayer>) {
            options = payers
            notifyChange()
        }

        override fun invalidReason(text: String): String? =
            if (options.any { it.name.equals(text, true) }) null else unknownPayerError
    }
}
