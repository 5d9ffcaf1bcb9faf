/*
 * Binds an address form made of five included input layouts, one autocomplete street-address input
 * and four typed inputs, to an AddressSource view model. Setting the view model, or a change
 * notice from it or from a field object it returns, ORs a bit into mDirtyFlags. executeBindings
 * then snapshots and clears those bits. It re-reads from the view model only the affected fields,
 * registers each for change notices and hands it to its included binding. Hints are applied only
 * on a full rebind. Invalidation, pending-work checks, the lifecycle owner and binding execution
 * are all forwarded to the five included bindings.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

/**
 * Its shared state is the mDirtyFlags word. Setters and change handlers only OR bits into it under
 * the instance lock, and executeBindings is the one place that reads and resets it.
 */
public class AddressFormBinding extends SectionBinding  {

    // Included layouts
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(6);
    public static final SparseIntArray viewsWithIds;
    static {
        // All five includes sit under view index 0. Layout names, slot indices and layout
        // resources are parallel arrays, so slot 1 gets the autocomplete layout and slots 2 to 5
        // each get the typed-input layout.
        includes.setIncludes(0, 
                new String[] {"bx_layout_input_address_autocomplete", "bx_layout_input_typed", "bx_layout_input_typed", "bx_layout_input_typed", "bx_layout_input_typed"},
                new int[] {1, 2, 3, 4, 5},
                new int[] {R.layout.bx_layout_input_address_autocomplete, R.layout.bx_layout_input_typed, 
                        R.layout.bx_layout_input_typed, R.layout.bx_layout_input_typed, R.layout.bx_layout_input_typed});
        // No views are looked up by resource id, so mapBindings fills only the root and the five
        // includes.
        viewsWithIds = null;
    }
    // views
    public final ConstraintLayout rootLayout;

    public AddressFormBinding(DataBindingComponent bindingComponent, View root) {
        // Maps the inflated hierarchy into six slots and delegates to the array constructor; the
        // slot order must match the casts there.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    public AddressFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 11 matches local field ids 0 to 10, which onFieldChange dispatches on. Slot 1 is
        // cast to the autocomplete binding and slots 2 to 5 to typed-input bindings.
        super(bindingComponent, root, 11
            , (PlacesAutocompleteBinding) bindings[1]
            , (InputTypedBinding) bindings[2]
            , (InputTypedBinding) bindings[3]
            , (InputTypedBinding) bindings[4]
            , (InputTypedBinding) bindings[5]
            );
        // Each included binding is registered as contained in this parent; these fields are read
        // only after super has assigned them.
        setContainedBinding(this.addressInput);
        setContainedBinding(this.lineTwo);
        setContainedBinding(this.city);
        setContainedBinding(this.state);
        setContainedBinding(this.zip);
        // The root layout is kept as a view field and its tag is cleared once it has been mapped.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves only the full-rebind bit 0x800 set. This replaces the all-ones initial value of
        // mDirtyFlags, which is assigned after super returns and before the rest of this
        // constructor runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        addressInput.invalidateAll();
        lineTwo.invalidateAll();
        city.invalidateAll();
        state.invalidateAll();
        zip.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (addressInput.hasPendingBindings()) {
            return true;
        }
        if (lineTwo.hasPendingBindings()) {
            return true;
        }
        if (city.hasPendingBindings()) {
            return true;
        }
        if (state.hasPendingBindings()) {
            return true;
        }
        if (zip.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (178 == variableId) {
            setViewModel((elroro.address.AddressSource) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(elroro.address.AddressSource ViewModel) {
        updateRegistration(9, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(elroro.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        addressInput.setLifecycleOwner(lifecycleOwner);
        lineTwo.setLifecycleOwner(lifecycleOwner);
        city.setLifecycleOwner(lifecycleOwner);
        state.setLifecycleOwner(lifecycleOwner);
        zip.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLocation((elroro.address.ZipCodeField) object, fieldId);
            case 1 :
                return onChangeAutocompleteBinding((PlacesAutocompleteBinding) object, fieldId);
            case 2 :
                return onChangeLineTwoField((InputTypedBinding) object, fieldId);
            case 3 :
                return onChangeStatus((elroro.address.CityField) object, fieldId);
            case 4 :
                return onChangeSuggestions((elroro.validation.NoValidationField) object, fieldId);
            case 5 :
                return onChangeValidation((elroro.address.StateField) object, fieldId);
            case 6 :
                return onChangeErrorState((elroro.address.StreetAddressField) object, fieldId);
            case 7 :
                return onChangeZipField((InputTypedBinding) object, fieldId);
            case 8 :
                return onChangeCityField((InputTypedBinding) object, fieldId);
            case 9 :
                return onChangeViewModel((elroro.address.AddressSource) object, fieldId);
            case 10 :
                return onChangeStateField((InputTypedBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole zip-code field object changed, so bit 0x1 makes the next
     * executeBindings re-read the zip field. Any other field id is ignored and returns false.
     */
    public final boolean onChangeLocation(elroro.address.ZipCodeField Location, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeAutocompleteBinding(PlacesAutocompleteBinding AutocompleteBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLineTwoField(InputTypedBinding LineTwoField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the other handlers: only field id 0 dirties a bit, here 0x8, which re-reads
     * the city field.
     */
    public final boolean onChangeStatus(elroro.address.CityField Status, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSuggestions(elroro.validation.NoValidationField Suggestions, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeValidation(elroro.address.StateField Validation, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeErrorState(elroro.address.StreetAddressField ErrorState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeZipField(InputTypedBinding ZipField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCityField(InputTypedBinding CityField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each property id from the view model dirties the bit of the single field it affects, so only
     * that field is re-fetched. Example: property 28 sets 0x8. In executeBindings only the 0xa08
     * block then matches: it calls getCity, registers the result under local id 3 and passes it to
     * the city binding.
     */
    public final boolean onChangeViewModel(elroro.address.AddressSource ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 149) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 2) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 148) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 189) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeStateField(InputTypedBinding StateField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        elroro.address.StreetAddressField viewModelStreetAddress = null;
        elroro.address.CityField viewModelCity = null;
        elroro.validation.NoValidationField viewModelLineTwo = null;
        elroro.address.StateField viewModelState = null;
        elroro.address.AddressSource viewModel = this.viewModel;
        elroro.address.ZipCodeField viewModelZipCode = null;

        // 0xa79 is the union of the five field masks. Each mask pairs one field bit with the
        // view-model bit 0x200 and the full-rebind bit 0x800; for example, 0xa01 is the mask for
        // zip.
        if ((dirtyFlags & 0xa79L) != 0) {
            if ((dirtyFlags & 0xa01L) != 0) {
                    // With a null model the field local stays null, and that null is still
                    // registered and passed to the included binding.
                    if (viewModel != null) {
                        viewModelZipCode = viewModel.getZipCode();
                    }
                    // Registers the current zip field under local id 0, so its own change notices
                    // return through onChangeLocation.
                    updateRegistration(0, viewModelZipCode);
            }
            if ((dirtyFlags & 0xa08L) != 0) {
                    if (viewModel != null) {
                        viewModelCity = viewModel.getCity();
                    }
                    updateRegistration(3, viewModelCity);
            }
            if ((dirtyFlags & 0xa10L) != 0) {
                    if (viewModel != null) {
                        viewModelLineTwo = viewModel.getLineTwo();
                    }
                    updateRegistration(4, viewModelLineTwo);
            }
            if ((dirtyFlags & 0xa20L) != 0) {
                    if (viewModel != null) {
                        viewModelState = viewModel.getState();
                    }
                    updateRegistration(5, viewModelState);
            }
            if ((dirtyFlags & 0xa40L) != 0) {
                    if (viewModel != null) {
                        viewModelStreetAddress = viewModel.getStreetAddress();
                    }
                    updateRegistration(6, viewModelStreetAddress);
            }
        }
        // Hints come from string resources and are set only on a full rebind, because no dirty bit
        // other than 0x800 reaches this block.
        if ((dirtyFlags & 0x800L) != 0) {
            this.addressInput.setHint(getRoot().getResources().getString(R.string.bx_street_address_hint));
            this.lineTwo.setHint(getRoot().getResources().getString(R.string.bx_street_address_line2_hint));
            this.city.setHint(getRoot().getResources().getString(R.string.bx_city_hint));
            this.state.setHint(getRoot().getResources().getString(R.string.bx_state_hint));
            this.zip.setHint(getRoot().getResources().getString(R.string.bx_zip_code_hint));
        }
        // These checks reuse the fetch masks, so a local is passed only when it was fetched above;
        // otherwise it would still hold its initial null.
        if ((dirtyFlags & 0xa40L) != 0) {
            this.addressInput.setViewModel(viewModelStreetAddress);
        }
        if ((dirtyFlags & 0xa10L) != 0) {
            this.lineTwo.setViewModel(viewModelLineTwo);
        }
        if ((dirtyFlags & 0xa08L) != 0) {
            this.city.setViewModel(viewModelCity);
        }
        if ((dirtyFlags & 0xa20L) != 0) {
            this.state.setViewModel(viewModelState);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            this.zip.setViewModel(viewModelZipCode);
        }
        // Runs the included bindings' pending work now, so the whole form is updated in this one
        // pass.
        executeBindingsOn(addressInput);
        executeBindingsOn(lineTwo);
        executeBindingsOn(city);
        executeBindingsOn(state);
        executeBindingsOn(zip);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm zip code field
        flag 1 (0x2L): addressInput
        flag 2 (0x4L): included binding at local field 2
        flag 3 (0x8L): vm city field
        flag 4 (0x10L): vm line two field
        flag 5 (0x20L): vm state field
        flag 6 (0x40L): vm street address field
        flag 7 (0x80L): included binding at local field 7
        flag 8 (0x100L): included binding at local field 8
        flag 9 (0x200L): vm
        flag 10 (0x400L): included binding at local field 10
        flag 11 (0x800L): full rebind
    flag mapping end*/
}
