/*
 * The patient tabs of the patient-information form. PatientOption is the signed-in user ("Myself"):
 * names, date of birth, sex, the last four digits of the SSN (optional), phone and address, each a
 * field built by the form module. PatientOtherOption is someone else, booked by the user: the child
 * variants of the date of birth and sex, a full SSN unless they have none, and how the user is
 * related to them.
 */
package com.bradavel.praia_sdk_android.ui.demographics.patientinformation

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.address.AddressInputState
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.InputErrorMessages
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.DateOfBirthViewModel
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.Last4SsnViewModel
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.PhoneViewModel
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.SsnViewModel
import com.bradavel.praia_sdk_android.modules.childDemographicsDob
import com.bradavel.praia_sdk_android.modules.childDemographicsGender
import com.bradavel.praia_sdk_android.modules.firstName
import com.bradavel.praia_sdk_android.modules.lastName
import com.bradavel.praia_sdk_android.modules.primaryDateOfBirth
import com.bradavel.praia_sdk_android.modules.primaryFirstName
import com.bradavel.praia_sdk_android.modules.primaryGender
import com.bradavel.praia_sdk_android.modules.primaryLastName
import com.bradavel.praia_sdk_android.ui.demographics.viewmodels.GenderDropdownViewModel
import com.bradavel.praia_sdk_android.ui.demographics.viewmodels.RelationshipDropdownViewModel
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.elroro.services.patient.models.HumanName
import org.elroro.services.patient.models.PatientDemographics
import org.koin.core.component.get
import org.koin.core.qualifier.Qualifier

open class PatientOption(
    val text: String,
    val patientId: Int,
    firstNameKey: Qualifier = primaryFirstName,
    lastNameKey: Qualifier = primaryLastName,
    birthdateKey: Qualifier = primaryDateOfBirth,
    genderKey: Qualifier = primaryGender
) : BaseObservable(), KoinAware {
    val firstName: InputErrorMessages = get(firstNameKey)
    val lastName: InputErrorMessages = get(lastNameKey)
    val birthdate: DateOfBirthViewModel = get(birthdateKey)
    val gender: GenderDropdownViewModel = get(genderKey)
    val last4Ssn = Last4SsnViewModel(get<Context>().getString(R.string.bx_last_4_ssn_invalid))
    val phone: PhoneViewModel = get()
    val address: AddressInputState = get()

    /** Whether the form may be edited (false while it shows demographics already on record). */
    @get:Bindable
    var editable = true
        set(value) {
            field = value
            notifyChange()
        }

    /** Validates every field of this patient (each shows its own error); true when all pass. */
    open fun validate(): Boolean = listOf(
        firstName.validate(), lastName.validate(), birthdate.validate(), gender.validate(),
        last4Ssn.validate(), phone.validate(), address.validate()
    ).all { it }

    /** Fills the fields from demographics on record. */
    fun fill(demographics: PatientDemographics) {
        firstName.value = demographics.name.given
        lastName.value = demographics.name.family
        birthdate.value = demographics.birthdate.format(DISPLAY_FORMAT)
        gender.items.indexOfFirst { it.getGender() == demographics.gender }.takeIf { it >= 0 }?.let { gender.onItemSelected(it) }
        last4Ssn.value = demographics.last4SSN
        phone.value = demographics.homePhone
        demographics.addresses.firstOrNull()?.let { address.fill(it) }
    }

    fun name() = HumanName(family = lastName.requiredValue, given = firstName.requiredValue)

    fun birthDate(): LocalDate = birthdate.date ?: LocalDate.now()

    companion object {
        val DISPLAY_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd/yyyy")
    }
}

open class PatientOtherOption(text: String, patientId: Int) :
    PatientOption(text, patientId, firstName, lastName, childDemographicsDob, childDemographicsGender) {
    val ssn: SsnViewModel = get()
    val relationship: RelationshipDropdownViewModel = get()

    /** Set when the patient has no social security number; their SSN and address are then not asked. */
    @get:Bindable
    var noSsn = false
        set(value) {
            field = value
            notifyChange()
        }

    fun hasNoSsn(): Boolean = noSsn

    override fun validate(): Boolean = listOf(
        firstName.validate(), lastName.validate(), birthdate.validate(), gender.validate(), phone.validate(),
        relationship.validate(), noSsn || ssn.validate(), noSsn || address.validate()
    ).all { it }
}
