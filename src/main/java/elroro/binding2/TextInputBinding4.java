/*
 * Two-way binding between a Material text input and a ValidatedTextField. Model properties drive
 * the field's icon, max length, text, text watcher and input type, plus the layout's visibility
 * and error state, while a change listener writes typed text back through setValue. Each model
 * property id ORs its own bit into mDirtyFlags. executeBindings re-reads a property only when its
 * bit, the model bit or the full-rebind bit is set. The hint comes from a separate variable, and
 * the write-back listener is attached only on a full rebind.
 */
package elroro.binding2;

import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.databinding.DataBindingComponent;

public class TextInputBinding4 extends InputFieldBinding2  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = null;
    // Inverse Binding Event Handlers
    public elroro.databinding.ChangeListener inputListener = new elroro.databinding.ChangeListener() {
        @Override
        public void onChange() {
            // Pushes the typed text back into the view model
            String inputFieldGetTextString = elroro.adapters.BindingAdapters.getTextString(TextInputBinding4.this.inputField);
            elroro.validation.ValidatedTextField viewModel = TextInputBinding4.this.viewModel;
            boolean viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setValue(inputFieldGetTextString);
            }
        }
    };
    // views
    public final TextInputLayout inputLayout;

    public TextInputBinding4(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    public TextInputBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 matches local field id 0, under which the model is registered.
        super(bindingComponent, root, 1
            , (TextInputEditText) bindings[1]
            );
        this.inputField.setTag(null);
        this.inputLayout = (TextInputLayout) bindings[0];
        this.inputLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initializer with the full-rebind bit 0x400.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (151 == variableId) {
            setHintText((String) variable);
        }
        else if (178 == variableId) {
            setViewModel((elroro.validation.ValidatedTextField) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The hint is stored in label and applied when bit 0x2 or the full-rebind bit is set. It is
     * outside the model masks, so a model change never re-applies it.
     */
    public void setHintText(String hintText) {
        this.label = hintText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(151);
        super.requestRebind();
    }
    /**
     * Registering under local id 0 routes the model's notices to onChangeInputModel. Bit 0x1 is in
     * every model mask, so a new model refreshes every model-driven property.
     */
    public void setViewModel(elroro.validation.ValidatedTextField ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInputModel((elroro.validation.ValidatedTextField) object, fieldId);
        }
        return false;
    }
    /**
     * Each property id maps to one bit and one view setter. Example: id 51 sets 0x8, and in
     * executeBindings only the 0x409 block runs, calling getError and then setError.
     */
    public final boolean onChangeInputModel(elroro.validation.ValidatedTextField InputModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 180) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 130) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 174) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 175) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 153) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 67) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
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
        // hintDirty is nonzero when the hint bit or the full-rebind bit is set.
        java.lang.String hintText = this.label;
        elroro.validation.ValidatedTextField viewModel = this.viewModel;
        long hintDirty = dirtyFlags & 0x402L;
        boolean viewModelErrorEnabled = false;
        int viewModelVisibility = 0;
        TextWatcher viewModelTextWatcher = null;
        int viewModelMaxLength = 0;
        java.lang.String viewModelError = null;
        int viewModelInputType = 0;
        Drawable viewModelIconGetRootContextGetDrawable = null;
        java.lang.String viewModelValue = null;

        // 0x7fd covers every bit except the hint bit, which needs no model read.
        if ((dirtyFlags & 0x7fdL) != 0) {
            if ((dirtyFlags & 0x411L) != 0) {
                if (viewModel != null) {
                    viewModelErrorEnabled = viewModel.isErrorEnabled();
                }
            }
            if ((dirtyFlags & 0x405L) != 0) {
                if (viewModel != null) {
                    viewModelVisibility = viewModel.getVisibility();
                }
            }
            if ((dirtyFlags & 0x501L) != 0) {
                if (viewModel != null) {
                    viewModelTextWatcher = viewModel.getTextWatcher();
                }
            }
            if ((dirtyFlags & 0x441L) != 0) {
                if (viewModel != null) {
                    viewModelMaxLength = viewModel.getMaxLength();
                }
            }
            if ((dirtyFlags & 0x409L) != 0) {
                if (viewModel != null) {
                    viewModelError = viewModel.getError();
                }
            }
            if ((dirtyFlags & 0x601L) != 0) {
                if (viewModel != null) {
                    viewModelInputType = viewModel.getInputType();
                }
            }
            // The icon is a resource id resolved through the root's context; with a null model the
            // id passed is 0.
            if ((dirtyFlags & 0x421L) != 0) {
                int viewModelIcon = 0;
                if (viewModel != null) {
                    viewModelIcon = viewModel.getIcon();
                }
                viewModelIconGetRootContextGetDrawable = elroro.compat.ResourceUtils.getDrawable(getRoot().getContext(), viewModelIcon);
            }
            if ((dirtyFlags & 0x481L) != 0) {
                if (viewModel != null) {
                    viewModelValue = viewModel.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x421L) != 0) {
            elroro.adapters.BindingAdapters.setDrawable(this.inputField, viewModelIconGetRootContextGetDrawable);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            elroro.adapters.BindingAdapters.setMaxLength(this.inputField, viewModelMaxLength);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            elroro.adapters.BindingAdapters.setText(this.inputField, viewModelValue);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            elroro.binding.BindingAdapters.addTextWatcher(this.inputField, viewModelTextWatcher);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            elroro.binding.BindingAdapters.setInputTypeOrDefault(this.inputField, viewModelInputType);
        }
        // The write-back listener is attached only on a full rebind, so it is not added again on
        // every model or property change.
        if ((dirtyFlags & 0x400L) != 0) {
            elroro.adapters.BindingAdapters.setTextWatcher(this.inputField, null, null, null, inputListener);
        }
        if (hintDirty != 0) {
            this.inputLayout.setHint(hintText);
        }
        if ((dirtyFlags & 0x405L) != 0) {
            this.inputLayout.setVisibility(viewModelVisibility);
        }
        // Error text is set before the enabled flag, so when both run the model's errorEnabled
        // value is applied last.
        if ((dirtyFlags & 0x409L) != 0) {
            this.inputLayout.setError(viewModelError);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            this.inputLayout.setErrorEnabled(viewModelErrorEnabled);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): hint
        flag 2 (0x4L): vm visibility
        flag 3 (0x8L): vm error
        flag 4 (0x10L): vm errorEnabled
        flag 5 (0x20L): vm icon
        flag 6 (0x40L): vm maxLength
        flag 7 (0x80L): vm value
        flag 8 (0x100L): vm textWatcher
        flag 9 (0x200L): vm inputType
        flag 10 (0x400L): full rebind
    flag mapping end*/
}
