/*
 * Binds a form row made of a text input layout, its edit text and a themed checkbox to a
 * CheckboxRequiredValidator view model, in both directions. Setters and onFieldChange record what
 * changed as bits in mDirtyFlags and request a rebind. executeBindings then copies only the
 * affected properties into the views. Two ChangeListeners, attached on a full pass, write edited
 * text and the checked state back into the current view model. The flag field is the shared state
 * and is always read or changed under synchronized(this).
 */
package elroro.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bradavel.dashboardbasemodule.utils.ThemedCheckbox;

import elroro.adapters.CheckableBindingAdapters;
import elroro.adapters.TextBindingAdapters;
import elroro.binding.BindingAdapters;
import elroro.content.ResourceUtils;
import elroro.databinding.ChangeListener;
import elroro.databinding.DataBindingComponent;
import elroro.validation2.CheckboxRequiredValidator;
import elroro.viewmodel2.FormField;

public class CheckboxFormBinding extends CheckboxFieldBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    // views
    public final ConstraintLayout rootLayout;
    // listeners
    public ChangeListener textListener = new ChangeListener() {
        @Override public void onChange() {
            // Inverse of viewModel.getValue(): writes the edited text back to the view model
            String viewModelValue = TextBindingAdapters.getText(mEditText);
            FormField viewModel = mViewModel;
            if ((viewModel != null)) {
                viewModel.setValue(viewModelValue);
            }
        }
    };
    /**
     * Attached to the checkbox in the same full pass as textListener. It reads isChecked() at the
     * time of the change, so the view model receives the state after the click, and it is skipped
     * while no view model is set.
     */
    public ChangeListener checkedListener = new ChangeListener() {
        @Override public void onChange() {
            // Inverse of viewModel.getChecked(): writes the checkbox state back to the view model
            boolean viewModelChecked = mCheckbox.isChecked();
            CheckboxRequiredValidator viewModel = mViewModel;
            if ((viewModel != null)) {
                viewModel.setChecked(viewModelChecked);
            }
        }
    };
    /**
     * Bits for pending updates: 0x1 view model replaced or all of its properties changed, 0x2
     * hint, 0x4 visibility, 0x8 error text, 0x10 error shown, 0x20 max length, 0x40 value, 0x80
     * checked, 0x100 input flags, 0x200 icon, 0x400 full rebind. It starts with every bit set
     * until the constructor's invalidateAll replaces it.
     */
    public long mDirtyFlags = -1;

    public CheckboxFormBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 4-slot array from the layout's tags: slot 0 the root layout, 1 the
        // input layout, 2 the edit text, 3 the checkbox. No views are looked up by id because
        // sViewsWithIds is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public CheckboxFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed-object slot, slot 0, which setViewModel registers the view
        // model into.
        super(bindingComponent, root, 1
            , (ThemedCheckbox) bindings[3]
            , (TextInputEditText) bindings[2]
            , (TextInputLayout) bindings[1]
            );
        // Clears the tags that mapBindings used to locate these views, so the views are left
        // without them.
        this.mCheckbox.setTag(null);
        this.mEditText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mInputLayout.setTag(null);
        setRootTag(root);
        // Schedules the first full pass, so every view is written and both listeners are attached
        // before any change is processed.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns instead of ORing. 0x400 on its own passes every mask in
                // executeBindings (0x400 & 0x441 is nonzero, for example), so every view is
                // refreshed.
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
        // Id 151 goes to setHint and id 178 to setViewModel. Any other id returns false, so the
        // caller learns that this layout has no such variable. A value of the wrong type fails the
        // cast with a ClassCastException.
        if (151 == variableId) {
            setHint((String) variable);
        }
        else if (178 == variableId) {
            setViewModel((CheckboxRequiredValidator) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setHint(String Hint) {
        this.mHint = Hint;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(151);
        super.requestRebind();
    }
    @Override
    public void setViewModel(CheckboxRequiredValidator ViewModel) {
        // Puts the new model into observed slot 0 before assigning the field, so its later
        // property notifications arrive through onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There is only one observed slot, so slot 0 is the only one routed. Anything else reports
        // that nothing changed.
        switch (localFieldId) {
            case 0 :
                return updateFormFlags((CheckboxRequiredValidator) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a property id from the view model to one dirty bit. fieldId 0 means every property
     * changed and sets 0x1, which every view-model mask in executeBindings includes. Ids not
     * listed leave the flags alone and return false.
     */
    public final boolean updateFormFlags(CheckboxRequiredValidator formViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 180) {
            // visibility
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 51) {
            // error text
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 130) {
            // error shown
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 81) {
            // max length
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 175) {
            // value
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 89) {
            // checked
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 67) {
            // input flags
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 174) {
            // icon
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Reads and clears the flags in one locked step. A change that lands while the views are
        // being written sets fresh bits and leads to another pass, so it is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The hint comes straight from the field. The outer 0x7fd mask excludes bit 0x2, so the
        // hint is never fetched from the view model.
        String Hint = mHint;
        int viewModelIcon = 0;
        String viewModelValue = null;
        int viewModelVisibility = 0;
        boolean viewModelShowError = false;
        String viewModelErrorText = null;
        int viewModelMaxLength = 0;
        int flagsWithErrorViewModelFlagsWithError = 0;
        CheckboxRequiredValidator viewModel = mViewModel;
        Drawable viewModelIconRoot = null;
        boolean viewModelChecked1 = false;
        // the text field is editable only while the checkbox is unchecked
        boolean viewModelGetCheckedCheckedFlag = false;

        // 0x7fd is every bit except the hint bit. Each inner mask is one property bit combined
        // with 0x1 and 0x400, so a single property change re-reads only that property. Whole-model
        // changes and full passes re-read all of them.
        if ((dirtyFlags & 0x7fdL) != 0) {


                if ((dirtyFlags & 0x411L) != 0) {
                        // If the view model is null, each value keeps its default (false, 0 or
                        // null), and that default is then written to the view.
                        if (viewModel != null) {
                            viewModelShowError = viewModel.isShowError();
                        }
                }
                if ((dirtyFlags & 0x405L) != 0) {
                        if (viewModel != null) {
                            viewModelVisibility = viewModel.getVisibility();
                        }
                }
                if ((dirtyFlags & 0x421L) != 0) {
                        if (viewModel != null) {
                            viewModelMaxLength = viewModel.getMaxLength();
                        }
                }
                if ((dirtyFlags & 0x481L) != 0) {
                        if (viewModel != null) {
                            viewModelChecked1 = viewModel.getChecked();
                        }
                        viewModelGetCheckedCheckedFlag = !(viewModelChecked1);
                }
                if ((dirtyFlags & 0x409L) != 0) {
                        if (viewModel != null) {
                            viewModelErrorText = viewModel.getErrorText();
                        }
                }
                if ((dirtyFlags & 0x501L) != 0) {
                        if (viewModel != null) {
                            flagsWithErrorViewModelFlagsWithError = viewModel.getFlagsWithError();
                        }
                }
                if ((dirtyFlags & 0x601L) != 0) {
                        if (viewModel != null) {
                            viewModelIcon = viewModel.getIconRes();
                        }
                        // The drawable is resolved even when the view model is null, in which case
                        // icon id 0 is passed to ResourceUtils.getDrawable.
                        viewModelIconRoot = ResourceUtils.getDrawable(getRoot().getContext(), viewModelIcon);
                }
                if ((dirtyFlags & 0x441L) != 0) {
                        if (viewModel != null) {
                            viewModelValue = viewModel.getValue();
                        }
                }
        }
        // Example: a checked notification sets 0x80. Because 0x80 & 0x481 is nonzero, the checkbox
        // and the edit text's enabled state update. Because 0x80 & 0x441 is zero, the text is not
        // rewritten.
        if ((dirtyFlags & 0x481L) != 0) {
            CheckableBindingAdapters.setChecked(this.mCheckbox, viewModelChecked1);
            this.mEditText.setEnabled(viewModelGetCheckedCheckedFlag);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // This runs only when 0x400 is set, meaning after invalidateAll, so ordinary property
            // changes do not attach the listeners again.
            CheckableBindingAdapters.setCheckedChangeListener(this.mCheckbox, null, checkedListener);
            TextBindingAdapters.addTextChangedListener(this.mEditText, null,
                    null,
                    null,
                    textListener);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            TextBindingAdapters.setMaxLength(this.mEditText, viewModelMaxLength);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            TextBindingAdapters.setText(this.mEditText, viewModelValue);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            BindingAdapters.setInputTypeOrDefault(this.mEditText, flagsWithErrorViewModelFlagsWithError);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            TextBindingAdapters.setDrawable(this.mEditText, viewModelIconRoot);
        }
        // Mask 0x402 refreshes the hint only after setHint or a full pass. A view-model change
        // alone (0x1) leaves it untouched.
        if ((dirtyFlags & 0x402L) != 0) {
            this.mInputLayout.setHint(Hint);
        }
        if ((dirtyFlags & 0x405L) != 0) {
            this.mInputLayout.setVisibility(viewModelVisibility);
        }
        if ((dirtyFlags & 0x409L) != 0) {
            this.mInputLayout.setError(viewModelErrorText);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            this.mInputLayout.setErrorEnabled(viewModelShowError);
        }
    }
}
