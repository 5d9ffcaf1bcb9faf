/*
 * Binds a dropdown-style form row to an InputViewModel and a hint string. The row is a
 * TextInputLayout with its TextInputEditText inside a ConstraintLayout, plus a separate click-zone
 * view. Setters and property notifications set bits in mDirtyFlags and request a rebind.
 * executeBindings snapshots and clears the mask, reads only the properties whose bits are set, and
 * writes them into the views. No listener here writes edits back into the view model.
 */
package elroro.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.binding.BindingAdapters;
import elroro.input.InputViewModel;
import elroro.r3.DataBindingComponent;
import elroro.s3.TextViewBindingAdapter;

import providence.nassau.mobile.providencehealth.R;

public class DropdownInputBinding extends TextInputFormBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views with no bound expression are found by id and given fixed slots 4 to 6 in the array of
     * seven that mapBindings fills; slots 0 to 3 hold the tagged views.
     */
    public static final SparseIntArray viewIds;


    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.clickButton, 4);
        viewIds.put(R.id.imgCaret, 5);
        viewIds.put(R.id.viewClickZone, 6);
    }
    public final View clickZone;
    public final ConstraintLayout rootLayout;
    /**
     * Bits: 0x1 view model replaced or notified whole, 0x2 hint, 0x4 visibility, 0x8 isVisible,
     * 0x10 error text, 0x20 error enabled, 0x40 drawable, 0x80 value, 0x100 full refresh. It
     * starts all-ones until the constructor's invalidateAll replaces it.
     */
    public long mDirtyFlags = -1L;

    public DropdownInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewIds));
    }

    public DropdownInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4, 5, 2, 3 and 6 go to the superclass; slots 0 and 1 stay here as rootLayout and
        // clickZone.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[4]
                , (ImageView) bindings[5]
                , (TextInputLayout) bindings[2]
                , (TextInputEditText) bindings[3]
                , (View) bindings[6]
        );
        this.inputLayout.setTag(null);
        this.inputEdit.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.clickZone = (View) bindings[1];
        this.clickZone.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x100 is in every mask executeBindings tests, so this single bit refreshes every
            // view.
            mDirtyFlags = 0x100L;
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
            setViewModel((InputViewModel) variable);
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
    public void setViewModel(InputViewModel viewModel) {
        // Slot 0 observes the InputViewModel so its notifications reach onViewModelChanged; the
        // count 1 passed to the superclass matches this one slot.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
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
                return onViewModelChanged((InputViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Each notified property id sets one bit. Id 173 sets 0x8, which drives the click zone through
     * isVisible, while 180 sets 0x4 for the row's own visibility. Example: id 130 sets 0x20; of
     * the tests in executeBindings only 0x121 passes, so just setErrorEnabled runs.
     */
    public final boolean onViewModelChanged(InputViewModel viewModel, int fieldId) {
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
        } else if (fieldId == 173) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 51) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 130) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 174) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 175) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the mask under the lock lets a change that arrives mid-pass set
            // a new bit and trigger another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String inputText = this.inputText;
        InputViewModel viewModel = this.viewModel;
        boolean viewModelShowError = false;
        int viewModelVisibility = 0;
        boolean viewModelIsVisible = false;
        java.lang.String viewModelError = null;
        int viewModelDrawableRes = 0;
        Drawable viewModelDrawable = null;
        java.lang.String viewModelValue = null;

        // 0x1fd leaves out only 0x2, so a hint change alone reads nothing from the view model.
        if ((dirtyFlags & 0x1fdL) != 0) {

            if ((dirtyFlags & 0x121L) != 0) {
                if (viewModel != null) {
                    // read viewModel.showError
                    viewModelShowError = viewModel.getShowError();
                }
            }


            if ((dirtyFlags & 0x105L) != 0) {
                if (viewModel != null) {
                    // read viewModel.visibility
                    viewModelVisibility = viewModel.getVisibility();
                }
            }


            if ((dirtyFlags & 0x109L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isVisible
                    viewModelIsVisible = viewModel.isVisible();
                }
                if ((dirtyFlags & 0x109L) != 0) {
                    dirtyFlags |= viewModelIsVisible ? 0x400L : 0x200L;
                }
            }


            if ((dirtyFlags & 0x111L) != 0) {
                if (viewModel != null) {
                    // read viewModel.error
                    viewModelError = viewModel.getErrorText();
                }
            }


            if ((dirtyFlags & 0x141L) != 0) {
                if (viewModel != null) {
                    // read viewModel.drawableRes
                    viewModelDrawableRes = viewModel.getDrawableRes();
                }

                // Runs even with a null view model, then with resource id 0.
                viewModelDrawable = elroro.w2.a.e(getRoot().getContext(), viewModelDrawableRes);
            }


            if ((dirtyFlags & 0x181L) != 0) {
                if (viewModel != null) {
                    // read viewModel.value
                    viewModelValue = viewModel.getValue();
                }
            }
        }
        if ((dirtyFlags & 0x102L) != 0) {
            this.inputLayout.setHint(inputText);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            this.inputLayout.setError(viewModelError);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            this.inputLayout.setErrorEnabled(viewModelShowError);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            TextViewBindingAdapter.c(this.inputEdit, viewModelDrawable);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            TextViewBindingAdapter.f(this.inputEdit, viewModelValue);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // Visibility hides or shows the whole row, whereas isVisible below toggles only
            // clickZone.
            this.rootLayout.setVisibility(viewModelVisibility);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            BindingAdapters.setVisible(this.clickZone, viewModelIsVisible);
        }
    }
}
