/*
 * Binds a text-input picker to a plain hint string and an observable ErrorSelectorViewModel.
 * Together they drive the text, hint, error text, error state and root visibility. Setters and
 * view-model notifications set bits under the lock and request a rebind. executeBindings then
 * takes a snapshot of the bits, calls only the getters whose masks are hit and writes those
 * properties.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.selector.ErrorSelectorViewModel;

import providence.nassau.mobile.providencehealth.R;

public class RegionPickerBinding extends TextInputBinding3 {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits: 0x1 view model replaced, 0x2 hint, 0x4 field 180, 0x8 field 51, 0x10 field 130, 0x20
     * field 175, 0x40 full refresh.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout mRootLayout;

    static {
        // The caret image is found by id in slot 3 and is not bound.
        sViewsWithIds.put(R.id.imgRegionCaret, 3);
    }

    public RegionPickerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public final boolean onChangeViewModel(ErrorSelectorViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 180) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == 51) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == 130) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 175) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    public void setHint(String hint) {
        // The hint is not registered for observation, so only another setHint call changes it.
        this.mHint = hint;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(151);
        super.requestRebind();
    }

    public void setViewModel(ErrorSelectorViewModel viewModel) {
        // Local field 0 observes the view model, so its notifications reach onChangeViewModel.
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        String hint = this.mHint;
        ErrorSelectorViewModel viewModel = this.mViewModel;
        // The hint mask 0x42 is checked separately because the hint belongs to this binding, not
        // the view model. The outer mask 0x7d leaves out 0x2, so a hint-only change calls no
        // view-model getter.
        long hintFlags = 0x42L & dirtyFlags;
        String viewModelErrorText;
        int viewModelVisibility;
        String viewModelText;
        boolean viewModelErrorEnabled;
        if ((0x7dL & dirtyFlags) != 0L) {
            // Example: a change to field 51 (0x8) hits only 0x49, so just the error text is
            // re-read and set. A null view model gives null texts, false and visibility 0.
            viewModelErrorText = (dirtyFlags & 0x49L) != 0L && viewModel != null ? viewModel.getErrorText() : null;
            viewModelErrorEnabled = (dirtyFlags & 0x51L) != 0L && viewModel != null ? viewModel.isErrorEnabled() : false;
            viewModelVisibility = (dirtyFlags & 0x45L) != 0L && viewModel != null ? viewModel.getVisibility() : 0;
            viewModelText = (dirtyFlags & 0x61L) != 0L && viewModel != null ? viewModel.getText() : null;
        } else {
            viewModelErrorEnabled = false;
            viewModelVisibility = 0;
            viewModelText = null;
            viewModelErrorText = null;
        }
        if ((0x61L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.editText, viewModelText);
        }
        if (hintFlags != 0L) {
            this.inputLayout.setHint(hint);
        }
        if ((0x49L & dirtyFlags) != 0L) {
            // Error text is written before the enabled flag. TextInputLayout.setError with text
            // turns errors on, so the setErrorEnabled call that follows decides the final state.
            this.inputLayout.setError(viewModelErrorText);
        }
        if ((dirtyFlags & 0x51L) != 0L) {
            this.inputLayout.setErrorEnabled(viewModelErrorEnabled);
        }
        if ((dirtyFlags & 0x45L) != 0L) {
            // The view model's visibility value is applied directly to the root layout.
            this.mRootLayout.setVisibility(viewModelVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 is part of every mask, including the hint mask, so the next pass writes
            // everything.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((ErrorSelectorViewModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 151 sets the hint and 178 sets the view model. Other ids return false.
        if (151 == variableId) {
            setHint((String) variable);
        } else {
            if (178 != variableId) {
                return false;
            }
            setViewModel((ErrorSelectorViewModel) variable);
        }
        return true;
    }

    public RegionPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the superclass constructor: edit text from slot 2, caret from slot
        // 3, input layout from slot 1. The root layout from slot 0 is kept here.
        super(bindingComponent, root, 1
        , (TextInputEditText) bindings[2]
        , (ImageView) bindings[3]
        , (TextInputLayout) bindings[1]
        );
        this.editText.setTag(null);
        this.inputLayout.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
