/*
 * Abstract binding for a layout built from three included layouts, each exposed as its own nested
 * binding. It also holds the view model that a subclass binds through setViewModel. The nested
 * bindings are final fields fixed at construction.
 */
package elroro.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import elroro.patientinfo.PatientInformationViewModel2;

public abstract class ParentInformationBaseBinding extends ViewDataBinding {
    public final ExistingDemographicsBinding demographicsBinding;
    public final SummaryDetailsBinding relationshipBinding;
    public final MultiViewBinding inputBinding;
    public PatientInformationViewModel2 mViewModel;

    public ParentInformationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ExistingDemographicsBinding demographicsBinding
        , SummaryDetailsBinding relationshipBinding
        , MultiViewBinding inputBinding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.demographicsBinding = demographicsBinding;
        this.relationshipBinding = relationshipBinding;
        this.inputBinding = inputBinding;
    }

    public abstract void setViewModel(PatientInformationViewModel2 viewModel);
}
