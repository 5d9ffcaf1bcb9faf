/*
 * Binds a text input row to a String label and an InputModel; the row is a root layout, a divider
 * view, a TextInputLayout and its edit field. The label is a plain value with its own bit. The
 * model is observed as local field 0, and each of six model properties sets a separate bit, so a
 * change to one property redraws only the views that depend on it. executeBindings takes the
 * collected bits, reads from the model only the values whose masks match, and then applies them.
 * Bit 0x100 from invalidateAll matches every mask.
 */
package elroro.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.binding.BindingAdapters;
import elroro.input.InputModel;

import providence.nassau.mobile.providencehealth.R;

public class TextInputFieldBindingImpl extends ImageInputBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgCaret, 4);
        // The caret image and click zone are found by id at indexes 4 and 5; indexes 0 to 3 hold
        // the root, the divider, the input layout and the field.
        sViewsWithIds.put(R.id.viewClickZone, 5);
    }
    // views
    public final ConstraintLayout mboundView0;
    public final View mboundView1;

    public TextInputFieldBindingImpl(elroro.r3.c bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public TextInputFieldBindingImpl(elroro.r3.c bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (ImageView) bindings[4]
            , (TextInputLayout) bindings[2]
            , (TextInputEditText) bindings[3]
            , (View) bindings[5]
            );
        this.inputLayout.setTag(null);
        this.inputField.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (View) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 appears in every mask in executeBindings, so this bit alone forces a full
                // pass.
                mDirtyFlags = 0x100L;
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
            setLabel((String) variable);
        }
        else if (178 == variableId) {
            setModel((InputModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLabel(String Label) {
        // The label is not observed, so a new label reaches the view only through this setter.
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(151);
        super.requestRebind();
    }
    @Override
    public void setModel(InputModel Model) {
        // Registering the model as local field 0 links its notifications to onChangeViewModel.
        updateRegistration(0, Model);
        this.mModel = Model;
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
                return onChangeViewModel((InputModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModel(InputModel ViewModel, int fieldId) {
        // Each field id sets its own bit: 0 (whole model) sets 0x1, 180 sets 0x4, 173 sets 0x8, 51
        // sets 0x10, 130 sets 0x20, 174 sets 0x40 and 175 sets 0x80. Unknown ids return false and
        // set nothing.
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
        else if (fieldId == 173) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 130) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 174) {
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
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String label = mLabel;
        Drawable viewModelIconDrawable = null;
        boolean viewModelIsDividerVisible = false;
        String viewModelError = null;
        boolean viewModelErrorEnabled = false;
        String viewModelInputText = null;
        InputModel viewModel = mModel;
        int viewModelVisibility = 0;

        // 0x1fd is every bit except the label's 0x2, so a change to the label alone skips all
        // model reads.
        if ((dirtyFlags & 0x1fdL) != 0) {
            // Each mask pairs one property bit with 0x1 and 0x100. For example, a field 51 change
            // sets 0x10, so only the error is read here and only setError runs below.
            if ((dirtyFlags & 0x121L) != 0 && viewModel != null) {
                viewModelErrorEnabled = viewModel.isErrorEnabled();
            }
            if ((dirtyFlags & 0x105L) != 0 && viewModel != null) {
                viewModelVisibility = viewModel.getVisibility();
            }
            if ((dirtyFlags & 0x111L) != 0 && viewModel != null) {
                viewModelError = viewModel.getError();
            }
            if ((dirtyFlags & 0x109L) != 0) {
                if (viewModel != null) {
                    viewModelIsDividerVisible = viewModel.isDividerVisible();
                }
                if(viewModelIsDividerVisible) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x141L) != 0) {
                // With a null model the resource id stays 0 and is still passed, with the root
                // view's context, to elroro.w2.a.e.
                int viewModelIconResId = 0;
                if (viewModel != null) {
                    viewModelIconResId = viewModel.getIconResId();
                }
                viewModelIconDrawable = elroro.w2.a.e(getRoot().getContext(), viewModelIconResId);
            }
            if ((dirtyFlags & 0x181L) != 0 && viewModel != null) {
                viewModelInputText = viewModel.getInputText();
            }
        }
        // 0x102 updates the hint for a new label or a full refresh, independently of the model.
        if ((dirtyFlags & 0x102L) != 0) {
            this.inputLayout.setHint(label);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            this.inputLayout.setError(viewModelError);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            this.inputLayout.setErrorEnabled(viewModelErrorEnabled);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            elroro.s3.d.c(this.inputField, viewModelIconDrawable);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            elroro.s3.d.f(this.inputField, viewModelInputText);
        }
        // The model's visibility integer is applied to the whole row.
        if ((dirtyFlags & 0x105L) != 0) {
            this.mboundView0.setVisibility(viewModelVisibility);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            // The divider follows isDividerVisible, which stays false when the model is null.
            BindingAdapters.setVisible(this.mboundView1, viewModelIsDividerVisible);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
