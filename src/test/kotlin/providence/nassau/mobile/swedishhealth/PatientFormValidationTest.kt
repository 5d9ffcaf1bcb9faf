package providence.nassau.mobile.swedishhealth

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.InputErrorMessages
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.DateOfBirthViewModel
import com.bradavel.praia_sdk_android.modules.primaryDateOfBirth
import com.bradavel.praia_sdk_android.modules.primaryFirstName
import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientOption
import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientOtherOption
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/**
 * The rules of the booking's patient form, on the fields as the app's form module builds them:
 * required fields, names, dates of birth, the optional last four SSN digits, phone, state and ZIP
 * code, and what is asked of someone else without a social security number.
 */
@RunWith(RobolectricTestRunner::class)
class PatientFormValidationTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @After
    fun tearDown() = stopKoin()

    /** The error each value gets (null: valid). */
    private fun errors(field: com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput, vararg values: String?) =
        values.map { field.value = it; field.validate(); field.errorMessage }

    // One test: the application (its WorkManager) starts once a JVM.
    @Test
    fun patientFormRules() {
        namesAndDatesOfBirth()
        contactAndAddressFields()
        someoneElseWithoutSocialSecurityNumberNeedsNoAddress()
    }

    private fun namesAndDatesOfBirth() {
        val koin = KoinManager.getKoin()
        val firstName = koin.get<InputErrorMessages>(primaryFirstName)
        assertEquals(listOf("First name is required.", null, "Enter a valid first name."), errors(firstName, "  ", "Mary-Jo O'Neil", "R2D2"))

        val birthdate = koin.get<DateOfBirthViewModel>(primaryDateOfBirth)
        val tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("MM/dd/yyyy"))
        assertEquals(
            listOf("Date of birth is required.", "Enter a valid month, day and year.", "Enter a valid month, day and year.",
                "Date of birth cannot be in the future.", null),
            errors(birthdate, null, "13/45/1990", "02/30/1990", tomorrow, "11/02/1985"),
        )
        assertEquals("1985-11-02", birthdate.formattedBirthdate)
        // A date picked in the picker (months counted from 0) is the same date.
        birthdate.setDate(1985, 10, 2)
        assertEquals("11/02/1985", birthdate.value)
    }

    private fun contactAndAddressFields() {
        val patient = KoinManager.getKoin().get<PatientOption>()
        assertEquals(listOf(null, "Enter the last 4 digits of the SSN", "Enter the last 4 digits of the SSN", null),
            errors(patient.last4Ssn, "", "123", "12a4", "1234"))
        assertEquals(listOf(null, null, "Enter a valid phone number.", "Phone number is required."),
            errors(patient.phone, "(206) 555-0100", "1 206 555 0100", "106-555-0100", ""))
        assertEquals(listOf(null, "Enter a valid state."), errors(patient.address.state, "wa", "Wash"))
        assertEquals(listOf(null, null, "Enter a valid ZIP code.", "Enter a valid ZIP code."),
            errors(patient.address.zipCode, "98101", "98101-1234", "9810", "98101-12"))

        // An empty form: every required field shows its error, the optional SSN digits none.
        patient.address.zipCode.value = null
        assertFalse(patient.validate())
        assertEquals("First name is required.", patient.firstName.errorMessage)
        assertNull(patient.last4Ssn.errorMessage)
        assertTrue(listOf(patient.lastName, patient.birthdate, patient.phone, patient.address.street1, patient.address.city,
            patient.address.state, patient.address.zipCode).all { it.errorMessage != null })
    }

    private fun someoneElseWithoutSocialSecurityNumberNeedsNoAddress() {
        val other = KoinManager.getKoin().get<PatientOtherOption>()
        other.firstName.value = "Sam"
        other.lastName.value = "Doe"
        other.birthdate.value = "04/05/2015"
        other.gender.onItemSelected(0)
        other.phone.value = "(206) 555-0101"
        other.relationship.onItemSelected(0)
        assertFalse(other.validate())
        assertTrue(other.ssn.errorMessage != null && other.address.street1.errorMessage != null)
        other.noSsn = true
        assertTrue(other.validate())
    }
}
