/*
 * Binds a patient information view model to a linear layout holding three included layouts:
 * existing demographics, a relationship dropdown and parent input. It watches a chain of
 * observables, each in its own observer slot: the view model, its demographics form, its account
 * and the account's time slots item. executeBindings re-registers each link, so the slots follow
 * the current objects. Change events only set dirty bits; executeBindings consumes them, feeds
 * values to the nested bindings, then runs their own passes. Invalidation, pending checks and the
 * lifecycle owner are passed down to all three nested bindings.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingComponent;
import elroro.lifecycle.LifecycleOwner;
import elroro.patientinfo.DeclarationViewModel;
import elroro.patientinfo.PatientInformationViewModel;
import elroro.patientinfo.PatientInformationViewModel2;
import elroro.selector.RelationshipPicker;

import providence.nassau.mobile.providencehealth.R;

public class ParentInformationBinding extends ParentInformationBaseBinding {

    /**
     * The three layouts are included under the view at index 0 and fill slots 1, 2 and 3 of the
     * bindings array; no other view needs an id, so sViewsWithIds stays null.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(4);
    public static final SparseIntArray sViewsWithIds;
    /**
     * All bits set until the first pass; the constructor's invalidateAll replaces this with 0x200.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout mboundView0;

    static {
        sIncludes.setIncludes(0,
            new String[] {"bx_layout_patient_information_parent_existing_demographics", "bx_layout_relationship_dropdown", "bx_layout_patient_information_parent_input"},
            new int[] {1, 2, 3},
            new int[] {R.layout.bx_layout_patient_information_parent_existing_demographics, R.layout.bx_layout_relationship_dropdown, R.layout.bx_layout_patient_information_parent_input});
        sViewsWithIds = null;
    }

    public ParentInformationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    @Override
    public void setViewModel(PatientInformationViewModel2 viewModel) {
        updateRegistration(3, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    public final boolean onChangeDemographics(ExistingDemographicsBinding demographics, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeRelationshipDropdown(SummaryDetailsBinding relationshipDropdown, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeParentInput(MultiViewBinding parentInput, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        PatientInformationViewModel2 viewModel = mViewModel;
        PatientInformationViewModel viewModelDemographicsForm;
        int viewModelRootVisibility;
        RelationshipPicker viewModelDropdownItem;
        int viewModelDropdownItemVisibility;
        // Dirty bits: 1 form event, 2 time slots item event or account field 114, 8 view model,
        // 0x20 account event, 0x80 item field 180, 0x100 view model field 180, 0x200 full refresh.
        // Each mask below is the union of one value's input bits.
        if ((dirtyFlags & 0x3abL) != 0L) {
            if ((dirtyFlags & 0x209L) != 0L) {
                if (viewModel != null) {
                    viewModelDemographicsForm = viewModel.getDemographicsForm();
                } else {
                    viewModelDemographicsForm = null;
                }
                // Moves the observer in slot 0 to the current form, so later form events arrive
                // through onChangeDemographicsViewModel as bit 1.
                updateRegistration(0, viewModelDemographicsForm);
            } else {
                viewModelDemographicsForm = null;
            }
            // View model field 180 sets 0x100, which matches only this mask and the visibility
            // write below. With no view model the value is 0, which is View.VISIBLE.
            viewModelRootVisibility = (dirtyFlags & 0x308L) != 0L && viewModel != null ? viewModel.rootVisibility() : 0;
            if ((dirtyFlags & 0x2aaL) != 0L) {
                DeclarationViewModel viewModelAccount;
                if (viewModel != null) {
                    viewModelAccount = viewModel.getAccount();
                } else {
                    viewModelAccount = null;
                }
                // The account and its time slots item are registered in slots 5 and 1, so an event
                // on either re-runs this chain. For example, account field 114 sets bit 2, 0x2aa
                // matches, and the item is fetched again and its visibility re-applied.
                updateRegistration(5, viewModelAccount);
                if (viewModelAccount != null) {
                    viewModelDropdownItem = viewModelAccount.getTimeSlots();
                } else {
                    viewModelDropdownItem = null;
                }
                updateRegistration(1, viewModelDropdownItem);
                // A missing item gives visibility 0, View.VISIBLE, so the dropdown stays shown.
                viewModelDropdownItemVisibility = viewModelDropdownItem != null ? viewModelDropdownItem.getVisibility() : 0;
            } else {
                viewModelDropdownItemVisibility = 0;
                viewModelDropdownItem = null;
            }
        } else {
            viewModelDemographicsForm = null;
            viewModelDropdownItemVisibility = 0;
            viewModelDropdownItem = null;
            viewModelRootVisibility = 0;
        }
        if ((dirtyFlags & 0x208L) != 0L) {
            demographicsBinding.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x2aaL) != 0L) {
            relationshipBinding.getRoot().setVisibility(viewModelDropdownItemVisibility);
        }
        if ((dirtyFlags & 0x200L) != 0L) {
            // Only a full refresh sets the hint, because it comes from a string resource rather
            // than an observable.
            relationshipBinding.setInputValue(getRoot().getResources().getString(R.string.relationship_to_patient_hint));
        }
        // Bit 0x80 is not in this mask: item field 180 re-runs the account chain and the
        // visibility, but the item is not handed to relationshipBinding again.
        if ((dirtyFlags & 0x22aL) != 0L) {
            relationshipBinding.setViewModel(viewModelDropdownItem);
        }
        if ((dirtyFlags & 0x308L) != 0L) {
            mboundView0.setVisibility(viewModelRootVisibility);
        }
        if ((dirtyFlags & 0x209L) != 0L) {
            inputBinding.setViewModel(viewModelDemographicsForm);
        }
        // Runs after every setter above, so each nested binding applies in this same pass the
        // inputs it was just given.
        executeBindingsOn(demographicsBinding);
        executeBindingsOn(relationshipBinding);
        executeBindingsOn(inputBinding);
    }

    public final boolean onChangeViewModel(PatientInformationViewModel2 viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
                return true;
            }
        }
        if (fieldId == 180) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeDemographicsViewModel(PatientInformationViewModel demographicsViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeRelationshipViewModel(DeclarationViewModel relationshipViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 114) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        // Pending work in any nested binding counts as pending here too; this binding's own flags
        // are checked first.
        if (demographicsBinding.hasPendingBindings()) {
            return true;
        }
        if (relationshipBinding.hasPendingBindings()) {
            return true;
        }
        if (inputBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Field 0 sets bit 2, the same bit as account field 114, so both re-fetch the item. Field 180
     * sets 0x80.
     */
    public final boolean onChangeDropdownItem(RelationshipPicker dropdownItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        if (fieldId == 180) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x200 rather than ORing it, because that bit alone matches every mask in
            // executeBindings; the three nested bindings are invalidated before the rebind is
            // scheduled.
            mDirtyFlags = 0x200L;
        }
        demographicsBinding.invalidateAll();
        relationshipBinding.invalidateAll();
        inputBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots match the registrations: 0 form, 1 time slots item, 2 demographics binding, 3 view
        // model, 4 relationship binding, 5 account, 6 parent input binding; any other slot returns
        // false.
        switch (localFieldId) {
            case 0:
                return onChangeDemographicsViewModel((PatientInformationViewModel) object, fieldId);
            case 1:
                return onChangeDropdownItem((RelationshipPicker) object, fieldId);
            case 2:
                return onChangeDemographics((ExistingDemographicsBinding) object, fieldId);
            case 3:
                return onChangeViewModel((PatientInformationViewModel2) object, fieldId);
            case 4:
                return onChangeRelationshipDropdown((SummaryDetailsBinding) object, fieldId);
            case 5:
                return onChangeRelationshipViewModel((DeclarationViewModel) object, fieldId);
            case 6:
                return onChangeParentInput((MultiViewBinding) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        demographicsBinding.setLifecycleOwner(lifecycleOwner);
        relationshipBinding.setLifecycleOwner(lifecycleOwner);
        inputBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        if (178 == variableId) {
            setViewModel((PatientInformationViewModel2) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public ParentInformationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Seven local fields cover observer slots 0 to 6; bindings[0] is the root layout, and
        // slots 1 to 3 are the included bindings.
        super(bindingComponent, root, 7
            , (ExistingDemographicsBinding) bindings[1]
            , (SummaryDetailsBinding) bindings[2]
            , (MultiViewBinding) bindings[3]
            );
        setContainedBinding(demographicsBinding);
        setContainedBinding(relationshipBinding);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(inputBinding);
        setRootTag(root);
        // Sets 0x200, so the first pass pushes every value into the nested bindings and sets the
        // hint.
        invalidateAll();
    }
}
