/*
 * Builds the Self patient-declaration item from seven injected form components, registered as
 * children when it is constructed. Its visibility ignores the requested state and follows the
 * hidden flag instead.
 */
package elroro.patientinfo

import com.bradavel.dna.core.mvvm.viewmodel.enums.VisibilityState
import com.bradavel.healthapp.mvvm.ui.scheduling.PatientDeclaration
import elroro.address.AddressSource
import elroro.booking.PatientDeclarationItem
import elroro.di.FormFieldKeys
import elroro.o00.inject
import elroro.selector.GenderPicker
import elroro.validation.NameValidator
import elroro.validation2.CheckboxRequiredValidator
import elroro.validation2.DateOfBirthValidator
import elroro.validation2.PhoneValidator2

class PatientInformationViewModel(
    title: String = "",
    position: Int = 0
) : PatientDeclarationItem(PatientDeclaration.Self, title, position) {

    /**
     * When true, the next setVisibilityState call forces Gone; otherwise that call forces Visible.
     */
    var hidden = false

    /**
     * The two name fields are injected with explicit FormFieldKeys, while the other sections are
     * injected by type alone.
     */
    val firstNameField: NameValidator by inject(FormFieldKeys.firstName)

    val lastNameField: NameValidator by inject(FormFieldKeys.lastName)

    val addressSection: DateOfBirthValidator by inject()

    val phoneSection: GenderPicker by inject()

    val emergencySection: CheckboxRequiredValidator by inject()

    val consentSection: PhoneValidator2 by inject()

    val headerSection: AddressSource by inject()

    init {
        addChildren(firstNameField, lastNameField, addressSection, phoneSection, emergencySection, consentSection, headerSection)
    }

    /**
     * Changing hidden does not update visibility by itself; it takes effect only on the next call
     * here.
     */
    override fun setVisibilityState(visibilityState: VisibilityState) {
        if(!hidden){
            super.setVisibilityState(VisibilityState.Visible)
        }else{
            super.setVisibilityState(VisibilityState.Gone)
        }
    }
}
