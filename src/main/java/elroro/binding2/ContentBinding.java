/*
 * Declares the binding for a layout with a themed checkbox, two text views and eight nested
 * bindings of several field types, plus a slot for a PatientInformationViewModel2. The constructor
 * only stores the views and nested bindings it is handed, and a subclass must supply setViewModel.
 */
package elroro.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedCheckbox;

import elroro.patientinfo.PatientInformationViewModel2;

public abstract class ContentBinding extends ViewDataBinding {
    /**
     * Not set by the constructor, so it stays null until something assigns it.
     */
    public PatientInformationViewModel2 mViewModel;

    public final ThemedCheckbox checkbox;
    public final TextInputBinding itemBinding;
    public final TextFieldBinding textBinding;
    public final TextInputBinding5 currentLocationBinding;
    public final TextFieldBinding buttonBinding;
    public final CheckboxFieldBinding imageBinding;
    public final TextFieldBinding secondaryTextBinding;
    public final TextFieldBinding tertiaryTextBinding;
    public final SubmitOptionsBinding sectionBinding;
    public final TextView titleView;
    public final TextView subtitleView;

    /**
     * The first three arguments go straight to ViewDataBinding; _localFieldCount sizes the table
     * of observed objects whose changes it can track.
     */
    public ContentBinding(Object _bindingComponent, View _root, int _localFieldCount, ThemedCheckbox checkbox, TextInputBinding itemBinding, TextFieldBinding textBinding, TextInputBinding5 currentLocationBinding, TextFieldBinding buttonBinding, CheckboxFieldBinding imageBinding, TextFieldBinding secondaryTextBinding, TextFieldBinding tertiaryTextBinding, SubmitOptionsBinding sectionBinding, TextView titleView, TextView subtitleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkbox = checkbox;
        this.itemBinding = itemBinding;
        this.textBinding = textBinding;
        this.currentLocationBinding = currentLocationBinding;
        this.buttonBinding = buttonBinding;
        this.imageBinding = imageBinding;
        this.secondaryTextBinding = secondaryTextBinding;
        this.tertiaryTextBinding = tertiaryTextBinding;
        this.sectionBinding = sectionBinding;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    /**
     * Abstract, so each concrete subclass decides how a new view model is stored and what
     * rebinding it triggers.
     */
    public abstract void setViewModel(PatientInformationViewModel2 viewModel);
}
