/*
 * Builds a collapsible declaration item about someone else from injected field models. Each model
 * is registered as a child. Collapsing hides the header, summary and footer fields. While the item
 * is collapsed, validate also turns off validation for those three fields.
 */
package elroro.patientinfo

import com.bradavel.dna.core.mvvm.viewmodel.enums.VisibilityState
import com.bradavel.healthapp.mvvm.ui.scheduling.PatientDeclaration
import elroro.address.AddressSource
import elroro.booking.PatientDeclarationItem
import elroro.di.FormFieldKeys
import elroro.selector.GenderPicker
import elroro.selector.RelationshipPicker
import elroro.validation.NameValidator
import elroro.validation2.CheckboxRequiredValidator
import elroro.validation2.DateOfBirthValidator
import elroro.validation2.EmailValidator2
import elroro.validation2.PhoneValidator2
import org.koin.core.inject

class DeclarationViewModel(
    title: String = "",
    index: Int = 0
) : PatientDeclarationItem(
    type = PatientDeclaration.SomeoneElse,
    title = title,
    index = index
) {
    val patientModel: NameValidator by inject(FormFieldKeys.primaryNameQualifier())
    val scheduleModel: NameValidator by inject(FormFieldKeys.secondaryNameQualifier())
    val declarationModel: DateOfBirthValidator by inject(FormFieldKeys.dateOfBirthQualifier())
    val slotModel: GenderPicker by inject(FormFieldKeys.genderQualifier())
    val timeSlots: RelationshipPicker by inject()

    val settings: CheckboxRequiredValidator by inject()

    val header: EmailValidator2 by inject()
    val summary: PhoneValidator2 by inject()

    var onToggle: () -> Unit = {}

    /**
     * The initializer sets the backing field directly and skips this setter, so init assigns the
     * value again to run the hiding code below.
     */
    var isCollapsed: Boolean = true
        set(value) {
            field = value
            // Only header, summary and footer change visibility; the other children keep their
            // state.
            if (value) {
                header.setVisibilityState(VisibilityState.Gone)
                summary.setVisibilityState(VisibilityState.Gone)
                footer.setVisibilityState(VisibilityState.Gone)
            } else {
                header.setVisibilityState(VisibilityState.Visible)
                summary.setVisibilityState(VisibilityState.Visible)
                footer.setVisibilityState(VisibilityState.Visible)
            }
            notifyPropertyChanged(166)
            // This runs on every assignment, including the one in init, where it is still the
            // empty default.
            onToggle()
        }

    val footer: AddressSource by inject()

    init {
        // Only children registered here reach the loop in validate, so a field left out is never
        // enabled or disabled by that loop.
        addChildren(
            patientModel,
            scheduleModel,
            declarationModel,
            slotModel,
            settings,
            header,
            summary,
            footer,
            timeSlots
        )

        // This assignment runs the setter, so the three optional fields start Gone.
        isCollapsed = true
    }

    // Fields hidden while collapsed are only validated when expanded; all others always are.
    override fun validate(): Boolean {
        // The flags are set again on every call, so a collapse change made after the last call
        // applies to the next one.
        for (child in children) {
            when (child) {
                is EmailValidator2 -> child.setValidationEnabled(!isCollapsed)
                is PhoneValidator2 -> child.setValidationEnabled(!isCollapsed)
                is AddressSource -> child.setValidationEnabled(!isCollapsed)
                else -> child.setValidationEnabled(true)
            }
        }
        return super.validate()
    }
}
