/*
 * Binds an insurance entry form to a PaymentInfoViewModel. The form has a progress bar, a checkbox
 * with helper text, and six included child bindings for insurance search, member id, first name,
 * last name, date of birth and gender. The parent observes the view model and, in separate slots,
 * each sub-object it hands to a child, recording changes as bits in dirtyFlags. executeBindings
 * reads only the sub-objects whose bits are set, re-registers observers on them, passes each to
 * its child with setViewModel, then runs every child's pending bindings in the same pass.
 * invalidateAll, hasPendingBindings and setLifecycleOwner cascade to the six children, and the
 * checkbox state flows back through viewModelCheckBoxInsuranceChanged.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedCheckbox;

import elroro.binding.BindingAdapters;
import elroro.d4.LifecycleOwner;
import elroro.payment.InsurancePayerViewModel;
import elroro.payment.PaymentInfoViewModel;
import elroro.r3.DataBindingComponent;
import elroro.r3.InverseBindingListener;
import elroro.s3.CompoundButtonBindingAdapter;
import elroro.selector.GenderPicker;
import elroro.validation.NameValidator;
import elroro.validation.RequiredValidator;
import elroro.validation2.DateOfBirthValidator;

import providence.nassau.mobile.providencehealth.R;

public class InsuranceInputBinding extends CheckboxProgressBinding {
    /**
     * Eleven slots, six of which, 4 to 9, are filled by included layouts under the root at slot 0.
     * The typed-input layout is included three times, so each copy gets its own child binding.
     */
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(11);
    static {
        includes.setIncludes(0, new String[] {"bx_layout_insurance_input_autocomplete", "bx_layout_input_typed", "bx_layout_input_typed", "bx_layout_input_typed", "bx_layout_input_date", "bx_layout_gender_dropdown"}, new int[] {4, 5, 6, 7, 8, 9}, new int[] {R.layout.bx_layout_insurance_input_autocomplete, R.layout.bx_layout_input_typed, R.layout.bx_layout_input_typed, R.layout.bx_layout_input_typed, R.layout.bx_layout_input_date, R.layout.bx_layout_gender_dropdown});
    }
    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // The header is found by id into slot 10 and receives no bound value.
        viewIds.put(R.id.txtHeader, 10);
    }
    public final ConstraintLayout rootLayout;
    /**
     * Bits 0x4, 0x10, 0x20, 0x80, 0x100 and 0x800 mark the date-of-birth, gender, last-name,
     * first-name, insurance and member-id sub-objects. 0x1000 marks the view model as a whole,
     * 0x2000 visibility, 0x4000 loading, 0x8000 checked and 0x10000 a full refresh. Bits 0x1, 0x2,
     * 0x8, 0x40, 0x200 and 0x400 belong to the child bindings' slots.
     */
    public long dirtyFlags = -1L;

    public InsuranceInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIds));
    }

    public InsuranceInputBinding(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // 13 matches observed slots 0 to 12, the ids onFieldChange dispatches on and
        // updateRegistration uses.
        super(bindingComponent, root, 13
                , (ProgressBar) bindings[1]
                , (ThemedCheckbox) bindings[2]
                , (SearchSuggestionBinding) bindings[4]
                , (TextFieldBinding) bindings[5]
                , (DateInputBinding) bindings[8]
                , (TextFieldBinding) bindings[6]
                , (GenderDropdownBinding) bindings[9]
                , (TextFieldBinding) bindings[7]
                , (TextView) bindings[10]
                , (TextView) bindings[3]
                );
        this.progressBar.setTag(null);
        this.checkbox.setTag(null);
        // Links each included binding to this one as its container.
        setContainedBinding(this.insuranceInput);
        setContainedBinding(this.memberIdInput);
        setContainedBinding(this.dateOfBirthInput);
        setContainedBinding(this.firstNameInput);
        setContainedBinding(this.genderInput);
        setContainedBinding(this.lastNameInput);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.helperText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x10000 is set, but it appears in every mask in executeBindings, so every
                // view and every child's view model is pushed again. The children are invalidated
                // separately so that their own views refresh as well.
                dirtyFlags = 0x10000L;
        }
        insuranceInput.invalidateAll();
        memberIdInput.invalidateAll();
        firstNameInput.invalidateAll();
        lastNameInput.invalidateAll();
        dateOfBirthInput.invalidateAll();
        genderInput.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The form counts as pending while any child is, even when the parent's own mask is clear.
        if (insuranceInput.hasPendingBindings()) {
            return true;
        }
        if (memberIdInput.hasPendingBindings()) {
            return true;
        }
        if (firstNameInput.hasPendingBindings()) {
            return true;
        }
        if (lastNameInput.hasPendingBindings()) {
            return true;
        }
        if (dateOfBirthInput.hasPendingBindings()) {
            return true;
        }
        if (genderInput.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet;
        if (178 == variableId) {
            setViewModel((PaymentInfoViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(PaymentInfoViewModel ViewModel) {
        // Slot 12 watches the PaymentInfoViewModel itself. The sub-objects are registered in
        // executeBindings, because they are known only after reading it.
        updateRegistration(12, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each child gets the same owner as the parent.
        insuranceInput.setLifecycleOwner(lifecycleOwner);
        memberIdInput.setLifecycleOwner(lifecycleOwner);
        firstNameInput.setLifecycleOwner(lifecycleOwner);
        lastNameInput.setLifecycleOwner(lifecycleOwner);
        dateOfBirthInput.setLifecycleOwner(lifecycleOwner);
        genderInput.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId is the slot passed to updateRegistration; each slot maps to one handler and one
     * dirty bit.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onInsuranceChanged((SearchSuggestionBinding) object, fieldId);
            case 1 :
                return onLastNameChanged((TextFieldBinding) object, fieldId);
            case 2 :
                return onViewModelDateOfBirthChanged((DateOfBirthValidator) object, fieldId);
            case 3 :
                return onDateOfBirthChanged((DateInputBinding) object, fieldId);
            case 4 :
                return onViewModelGenderChanged((GenderPicker) object, fieldId);
            case 5 :
                return onViewModelLastNameChanged((NameValidator) object, fieldId);
            case 6 :
                return onMemberIdChanged((TextFieldBinding) object, fieldId);
            case 7 :
                return onViewModelFirstNameChanged((NameValidator) object, fieldId);
            case 8 :
                return onViewModelInsuranceChanged((InsurancePayerViewModel) object, fieldId);
            case 9 :
                return onFirstNameChanged((TextFieldBinding) object, fieldId);
            case 10 :
                return onGenderChanged((GenderDropdownBinding) object, fieldId);
            case 11 :
                return onViewModelMemberIdChanged((RequiredValidator) object, fieldId);
            case 12 :
                return onViewModelChanged((PaymentInfoViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onInsuranceChanged(SearchSuggestionBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onLastNameChanged(TextFieldBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onViewModelDateOfBirthChanged(DateOfBirthValidator ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onDateOfBirthChanged(DateInputBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onViewModelGenderChanged(GenderPicker ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onViewModelLastNameChanged(NameValidator ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onMemberIdChanged(TextFieldBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onViewModelFirstNameChanged(NameValidator ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onViewModelInsuranceChanged(InsurancePayerViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onFirstNameChanged(TextFieldBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onGenderChanged(GenderDropdownBinding ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onViewModelMemberIdChanged(RequiredValidator ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Some property ids reuse a sub-object's bit: 70 sets 0x100, 82 sets 0x800, 106 sets 0x80, 108
     * sets 0x20, 105 sets 0x4 and 107 sets 0x10. So a replaced sub-object and a notification from
     * the current one reach the same test in executeBindings.
     */
    public final boolean onViewModelChanged(PaymentInfoViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 180) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 82) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 144) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 106) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 108) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 105) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 107) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a change during this pass sets a fresh bit for
            // the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PaymentInfoViewModel ViewModel = viewModel;
        boolean viewModelLoading = false;
        boolean viewModelChecked = false;
        int viewModelVisibility = 0;
        DateOfBirthValidator viewModelDateOfBirth = null;
        GenderPicker viewModelGender = null;
        NameValidator viewModelLastName = null;
        NameValidator viewModelFirstName = null;
        InsurancePayerViewModel viewModelInsurance = null;
        RequiredValidator viewModelMemberId = null;

        // 0x1f9b4 is the union of every mask tested inside, so nothing is read unless at least one
        // of them fires.
        if ((dirtyFlags & 0x1f9b4L) != 0) {
            // 0x1000 is in each inner mask, so replacing the view model re-reads every property.
            if ((dirtyFlags & 0x15000L) != 0) {
                if (ViewModel != null) {
                    viewModelLoading = ViewModel.getLoading();
                }
            }
            if ((dirtyFlags & 0x19000L) != 0) {
                if (ViewModel != null) {
                    viewModelChecked = ViewModel.isChecked();
                }
            }
            if ((dirtyFlags & 0x11004L) != 0) {
                if (ViewModel != null) {
                    viewModelDateOfBirth = ViewModel.getDateOfBirth();
                }
                // Moves slot 2 to the object just read. With a null ViewModel, null is passed and
                // the old observer is dropped.
                updateRegistration(2, viewModelDateOfBirth);
            }
            if ((dirtyFlags & 0x13000L) != 0) {
                if (ViewModel != null) {
                    viewModelVisibility = ViewModel.getVisibility();
                }
            }
            if ((dirtyFlags & 0x11010L) != 0) {
                if (ViewModel != null) {
                    viewModelGender = ViewModel.getGender();
                }
                updateRegistration(4, viewModelGender);
            }
            if ((dirtyFlags & 0x11020L) != 0) {
                if (ViewModel != null) {
                    viewModelLastName = ViewModel.getLastName();
                }
                updateRegistration(5, viewModelLastName);
            }
            if ((dirtyFlags & 0x11080L) != 0) {
                if (ViewModel != null) {
                    viewModelFirstName = ViewModel.getFirstName();
                }
                updateRegistration(7, viewModelFirstName);
            }
            if ((dirtyFlags & 0x11100L) != 0) {
                if (ViewModel != null) {
                    viewModelInsurance = ViewModel.getInsurance();
                }
                updateRegistration(8, viewModelInsurance);
            }
            if ((dirtyFlags & 0x11800L) != 0) {
                if (ViewModel != null) {
                    viewModelMemberId = ViewModel.getMemberId();
                }
                updateRegistration(11, viewModelMemberId);
            }
        }
        // Loading toggles only the progress bar; 0x4000 alone passes just this test and the outer
        // one.
        if ((dirtyFlags & 0x15000L) != 0) {
                BindingAdapters.setVisible(this.progressBar, viewModelLoading);
        }
        // The checked value both ticks the box and shows or hides the helper text.
        if ((dirtyFlags & 0x19000L) != 0) {
                CompoundButtonBindingAdapter.setChecked(this.checkbox, viewModelChecked);
                BindingAdapters.setVisible(this.helperText, viewModelChecked);
        }
        // Set only by invalidateAll: the checkbox listener and the fixed hints.
        if ((dirtyFlags & 0x10000L) != 0) {
                CompoundButtonBindingAdapter.setListeners(this.checkbox, null, viewModelCheckBoxInsuranceChanged);
                this.insuranceInput.setInputText(getRoot().getResources().getString(R.string.bx_insurance_hint));
                this.memberIdInput.setInputText(getRoot().getResources().getString(R.string.bx_insurance_member_id_hint));
                this.dateOfBirthInput.setInputText(getRoot().getResources().getString(R.string.bx_primary_date_of_birth_hint));
                this.firstNameInput.setInputText(getRoot().getResources().getString(R.string.bx_primary_first_name_hint));
                this.genderInput.setInputText(getRoot().getResources().getString(R.string.bx_primary_gender_hint));
                this.lastNameInput.setInputText(getRoot().getResources().getString(R.string.bx_primary_last_name_hint));
        }
        if ((dirtyFlags & 0x11100L) != 0) {
                this.insuranceInput.setViewModel(viewModelInsurance);
        }
        // Example: a notification of field 82 sets 0x800. Only 0x11800 passes, so memberIdInput
        // alone receives a new view model and the other children keep theirs.
        if ((dirtyFlags & 0x11800L) != 0) {
                this.memberIdInput.setViewModel(viewModelMemberId);
        }
        if ((dirtyFlags & 0x11004L) != 0) {
                this.dateOfBirthInput.setViewModel(viewModelDateOfBirth);
        }
        if ((dirtyFlags & 0x11080L) != 0) {
                this.firstNameInput.setViewModel(viewModelFirstName);
        }
        if ((dirtyFlags & 0x11010L) != 0) {
                this.genderInput.setViewModel(viewModelGender);
        }
        if ((dirtyFlags & 0x11020L) != 0) {
                this.lastNameInput.setViewModel(viewModelLastName);
        }
        if ((dirtyFlags & 0x13000L) != 0) {
                this.rootLayout.setVisibility(viewModelVisibility);
        }
        // Children run after their view models and hints were set above, so they render those
        // values in this pass rather than waiting for a later rebind.
        executeBindingsOn(insuranceInput);
        executeBindingsOn(memberIdInput);
        executeBindingsOn(firstNameInput);
        executeBindingsOn(lastNameInput);
        executeBindingsOn(dateOfBirthInput);
        executeBindingsOn(genderInput);
    }

    /**
     * Inverse binding for the checkbox, installed on the full-refresh pass. It copies the box's
     * state into the view model; with no view model bound, the click is not recorded.
     */
    public InverseBindingListener viewModelCheckBoxInsuranceChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = checkbox.isChecked();
            PaymentInfoViewModel viewModel = InsuranceInputBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.setChecked(checked);
            }
        }
    };
}
