/*
 * Holds the nested bindings that make up a patient information form, each passed once to the
 * constructor and kept in a final field, together with a mutable PatientInformationViewModel.
 * setViewModel is abstract, so the concrete binding decides how a new model reaches these parts.
 */
package elroro.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import elroro.patientinfo.PatientInformationViewModel;

public abstract class MultiViewBinding extends ViewDataBinding {
    public PatientInformationViewModel viewModel;
    public final SectionBinding headerSection;
    public final TextFieldBinding firstNameField;
    public final TextInputBinding5 genderInput;
    public final TextFieldBinding lastNameField;
    public final TextFieldBinding phoneField;
    public final ButtonBinding addressButton;
    public final ImageBinding consentImage;

    public MultiViewBinding(Object bindingComponent, View root, int localFieldCount, SectionBinding headerSection,
            TextFieldBinding firstNameField, TextInputBinding5 genderInput, TextFieldBinding lastNameField,
            TextFieldBinding phoneField, ButtonBinding addressButton, ImageBinding consentImage) {
        // localFieldCount goes unchanged to ViewDataBinding, which sizes its table of observed
        // slots from it.
        super(bindingComponent, root, localFieldCount);
        this.headerSection = headerSection;
        this.firstNameField = firstNameField;
        this.genderInput = genderInput;
        this.lastNameField = lastNameField;
        this.phoneField = phoneField;
        this.addressButton = addressButton;
        this.consentImage = consentImage;
    }

    public abstract void setViewModel(PatientInformationViewModel viewModel);
}
