/*
 * Binds an address autocomplete input and the TextInputLayout around it to a FormField view model
 * and a hint string, keeping a dirty-bit mask so only changed views are touched. Setters and the
 * FormField's property notifications set bits in mDirtyFlags and request a rebind. executeBindings
 * then takes and clears the mask, reads only the FormField properties whose bits are set, and
 * writes them into the views. Text typed into the input flows back the other way through
 * textChangedListener into FormField.setValue.
 */
package elroro.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.seatgeek.placesautocomplete.PlacesAutocompleteTextView;

import elroro.binding.BindingAdapters;
import elroro.r3.DataBindingComponent;
import elroro.r3.InverseBindingListener;
import elroro.s3.TextViewBindingAdapter;
import elroro.viewmodel2.FormField;

import org.elroro.featureflag.R;

public class AddressAutocompleteBinding extends PlacesAutocompleteBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIds = null;

    public final TextInputLayout textInputLayout;

    /**
     * Starts all-ones until the constructor's invalidateAll replaces it. Bits: 0x1 view model
     * replaced or notified whole, 0x2 hint, 0x4 visibility, 0x8 error text, 0x10 error enabled,
     * 0x20 drawable, 0x40 value, 0x80 full refresh. Every access is inside synchronized(this),
     * because setters and callbacks write it while executeBindings reads and clears it.
     */
    public long mDirtyFlags = -1L;

    public AddressAutocompleteBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills two slots: 0 is the TextInputLayout and 1 the autocomplete input,
        // matching the casts in the other constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewIds));
    }

    public AddressAutocompleteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 matches the single observed slot, 0, that setViewModel registers the
        // FormField under.
        super(bindingComponent, root, 1
                , (PlacesAutocompleteTextView) bindings[1]);
        this.addressInput.setTag(null);
        this.textInputLayout = (TextInputLayout) bindings[0];
        this.textInputLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs: 0x80 is in every mask tested in executeBindings, so this
            // one bit refreshes every view.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (151 == variableId) {
            setInputText((java.lang.String) variable);
        } else if (178 == variableId) {
            setViewModel((FormField) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setInputText(java.lang.String InputText) {
        this.inputText = InputText;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(151);
        super.requestRebind();
    }

    @Override
    public void setViewModel(FormField ViewModel) {
        // Moves the listener in slot 0 to the new FormField, so its later notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((FormField) object, fieldId);
        }
        return false;
    }

    /**
     * Maps each property id the FormField notifies to its own bit, so one property change rebinds
     * one view. fieldId 0 means the whole object changed and sets 0x1, which every view-model mask
     * contains. Any other id returns false and leaves the binding clean.
     */
    public final boolean onViewModelChanged(FormField ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 180) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 51) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 130) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 174) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 175) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshotting and zeroing under the lock means a change arriving during the view updates
        // sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String inputText = this.inputText;
        FormField ViewModel = viewModel;
        boolean ViewModelShowError = false;
        int ViewModelVisibility = 0;
        java.lang.String ViewModelErrorText = null;
        int ViewModelDrawableRes = 0;
        Drawable ViewModelDrawable = null;
        java.lang.String ViewModelValue = null;

        // 0xfd is every bit except 0x2, so a hint change alone reads nothing from the view model.
        // Example: field 51 sets 0x8. Then 0x8 & 0x89 is non-zero, so the error text is read and
        // setError runs. Meanwhile 0x8 & 0x91 is zero, so error-enabled is left alone.
        if ((dirtyFlags & 0xfdL) != 0) {


            if ((dirtyFlags & 0x91L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.showError
                    ViewModelShowError = ViewModel.getShowError();
                }
            }


            if ((dirtyFlags & 0x85L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.visibility
                    ViewModelVisibility = ViewModel.getVisibility();
                }
            }


            if ((dirtyFlags & 0x89L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.error
                    ViewModelErrorText = ViewModel.getErrorText();
                }
            }


            if ((dirtyFlags & 0xa1L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.drawableRes
                    ViewModelDrawableRes = ViewModel.getDrawableRes();
                }

                // Runs even when ViewModel is null, then with resource id 0.
                ViewModelDrawable = elroro.w2.a.e(getRoot().getContext(), ViewModelDrawableRes);
            }


            if ((dirtyFlags & 0xc1L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.value
                    ViewModelValue = ViewModel.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.c(this.addressInput, ViewModelDrawable);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.f(this.addressInput, ViewModelValue);
        }
        // One-time setup on the 0x80 bit: it runs on the first pass and after each invalidateAll,
        // but not on ordinary property changes, and it installs textChangedListener as the
        // write-back hook.
        if ((dirtyFlags & 0x80L) != 0) {
            BindingAdapters.setClearButtonDrawable(this.addressInput, elroro.m.a.b(this.addressInput.getContext(), R.drawable.ic_clear_button));
            BindingAdapters.setCountry(this.addressInput, this.addressInput.getResources().getString(providence.nassau.mobile.providencehealth.R.string.bx_address_autocomplete_country));
            TextViewBindingAdapter.setTextWatcher(this.addressInput, null, null,
                    null, textChangedListener);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.textInputLayout.setHint(inputText);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            this.textInputLayout.setVisibility(ViewModelVisibility);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.textInputLayout.setError(ViewModelErrorText);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            this.textInputLayout.setErrorEnabled(ViewModelShowError);
        }
    }

    /**
     * Inverse binding for the value: reads the input's current text and stores it in the
     * FormField. With no view model bound, the typed text is not recorded.
     */
    public InverseBindingListener textChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String addressInputGetText = TextViewBindingAdapter.getTextString(addressInput);
            FormField viewModel = AddressAutocompleteBinding.this.viewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setValue(addressInputGetText);
            }
        }
    };
}
