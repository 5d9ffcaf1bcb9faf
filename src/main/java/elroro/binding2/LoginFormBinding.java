/*
 * Binds a ServiceKeyViewModel to a layout with a themed button, progress bar, icon, several text
 * views and an included bx_layout_input_typed input. setViewModel and observed property changes
 * set bits in mDirtyFlags under the object lock and request a rebind. executeBindings takes and
 * clears those bits, then writes only to the views whose mask is hit. Listener slot 0 follows the
 * RequiredValidator from getManager, slot 1 the view model and slot 2 the included binding; bit
 * 0x400, set only by invalidateAll, is in every mask and forces a full pass.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.adapters.TextViewBindingAdapter;
import elroro.databinding.DataBindingComponent;
import elroro.lifecycle.LifecycleOwner;
import elroro.payment.ServiceKeyViewModel;
import elroro.ui.BindingAdapters;
import elroro.validation.RequiredValidator;

import providence.nassau.mobile.providencehealth.R;

public class LoginFormBinding extends ProgressButtonBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(10);
    public static final SparseIntArray sViewsWithIds;
    static {
        // Binding slot 0, the root, contains one include of bx_layout_input_typed, whose binding
        // is stored at slot 8 of the 10 slots.
        sIncludes.setIncludes(0, new String[]{"bx_layout_input_typed"}, new int[]{8}, new int[]{R.layout.bx_layout_input_typed});
        sViewsWithIds = new SparseIntArray();
        // txtHeader is located by id alone and stored at slot 9; no expression writes to it.
        sViewsWithIds.put(R.id.txtHeader, 9);
    }

    // views
    public final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x400 before
     * the first pass.
     */
    public long mDirtyFlags = -1L;

    public LoginFormBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    public LoginFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the layout's binding tags and the tables above. The 3 is the
        // number of listener slots that onFieldChange dispatches on.
        super(bindingComponent, root, 3, (ThemedButton) bindings[1], (ProgressBar) bindings[2], (ImageView) bindings[3], (InputTypedBinding) bindings[8], (TextView) bindings[9], (TextView) bindings[4], (TextView) bindings[7], (TextView) bindings[6], (TextView) bindings[5]);
        // Clears the tags that mapBindings used to locate these views.
        this.mButton.setTag(null);
        this.mProgress.setTag(null);
        this.mIcon.setTag(null);
        // Makes the included input binding schedule its rebinds through this binding.
        setContainedBinding(this.mToolbar);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mSubtitle.setTag(null);
        this.mBody.setTag(null);
        this.mFooter.setTag(null);
        this.mCaption.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // No property change ever sets 0x400, and every mask in executeBindings contains
                // it, so one pass refreshes every view and also writes the input hint.
                mDirtyFlags = 1024L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        mToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included binding counts as well, because executeBindings is what
        // flushes it.
        if (mToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // 178 is the only variable id accepted here. Any other id returns false so the caller
        // knows nothing was applied.
        if (178 == variableId) {
            setViewModel((ServiceKeyViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ServiceKeyViewModel ViewModel) {
        // Moves listener slot 1 to the new model and drops the old one, so later property changes
        // reach onChangeVisitState.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 appears in every view-model mask, so a new model refreshes every view that
            // depends on the view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included input observes with the same lifecycle.
        mToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by listener slot. A true return marks the binding for a rebind; false changes
        // nothing.
        switch (localFieldId) {
        case 0 :
            return onChangeTitleState((RequiredValidator) object, fieldId);
        case 1 :
            return onChangeVisitState((ServiceKeyViewModel) object, fieldId);
        case 2 :
            return onChangeInputField((InputTypedBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeTitleState(RequiredValidator TitleState, int fieldId) {
        // 0x1 is tested only by the mask 0x403, so a change in the validator just hands it to the
        // input binding again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVisitState(ServiceKeyViewModel VisitState, int fieldId) {
        // Each property id sets one bit. For example, 77 sets 0x20, which only mask 0x422
        // contains, so loading, the button text and the progress bar are recomputed. Id 121 shares
        // 0x1 with the validator's own changes and so re-reads getManager. Unknown ids return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 180) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 121) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 122) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 73) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 93) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeInputField(InputTypedBinding InputField, int fieldId) {
        // 0x4 is missing from the outer mask 0x7fb, so this change alone only lets executeBindings
        // run the included binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock means changes that arrive while views are being
        // written set fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ServiceKeyViewModel viewModel = mViewModel;
        boolean viewModelCanApply = false;
        RequiredValidator viewModelManager;
        String buttonTextString;
        String viewModelFooterText;
        boolean viewModelLoading;
        String viewModelBodyText;
        boolean viewModelApplied;
        int viewModelVisibility;
        String viewModelSubtitleText;

        // 0x7fb is every change bit except 0x4, and every mask below is a subset of it, so the
        // defaults in the else branch are never written to a view.
        if ((dirtyFlags & 0x7fbL) != 0) {
            if ((dirtyFlags & 0x422L) != 0) {
                // A null view model gives defaults: not loading, null texts, false for applied and
                // can-apply, and visibility 0, which equals View.VISIBLE.
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                } else {
                    viewModelLoading = false;
                }
                if ((dirtyFlags & 0x422L) != 0) {
                    dirtyFlags |= viewModelLoading ? 0x1000L : 0x800L;
                }
                // The button label is cleared while loading.
                if (!viewModelLoading) {
                    buttonTextString = mButton.getResources().getString(R.string.bx_virtual_visit_service_key_apply);
                } else {
                    buttonTextString = null;
                }
            } else {
                viewModelLoading = false;
                buttonTextString = null;
            }
            // Each read runs only when its own mask is dirty. For example, footer mask 0x502
            // matches a full invalidate (0x400), a new model (0x2) or property 93 (0x100).
            if ((dirtyFlags & 0x502L) != 0 && viewModel != null) {
                viewModelFooterText = viewModel.getFooter();
            } else {
                viewModelFooterText = null;
            }
            if ((dirtyFlags & 0x602L) != 0 && viewModel != null) {
                viewModelBodyText = viewModel.getAmountRemaining();
            } else {
                viewModelBodyText = null;
            }
            if ((dirtyFlags & 0x442L) != 0 && viewModel != null) {
                viewModelApplied = viewModel.getApplied();
            } else {
                viewModelApplied = false;
            }
            if ((dirtyFlags & 0x40aL) != 0 && viewModel != null) {
                viewModelVisibility = viewModel.getVisibility();
            } else {
                viewModelVisibility = 0;
            }
            if ((dirtyFlags & 0x412L) != 0 && viewModel != null) {
                viewModelCanApply = viewModel.getCanApply();
            } else {
                viewModelCanApply = false;
            }
            if ((dirtyFlags & 0x482L) != 0 && viewModel != null) {
                viewModelSubtitleText = viewModel.getSubtitle();
            } else {
                viewModelSubtitleText = null;
            }
            if ((dirtyFlags & 0x403L) != 0) {
                if (viewModel != null) {
                    viewModelManager = viewModel.getManager();
                } else {
                    viewModelManager = null;
                }
                // Re-registering slot 0 on each such pass keeps the listener on whatever object
                // getManager returns now, including null.
                updateRegistration(0, viewModelManager);
            } else {
                viewModelManager = null;
            }
        } else {
            viewModelLoading = false;
            viewModelApplied = false;
            viewModelVisibility = 0;
            buttonTextString = null;
            viewModelManager = null;
            viewModelSubtitleText = null;
            viewModelBodyText = null;
            viewModelFooterText = null;
        }
        // A change of property 4 sets 0x10, so only the button's enabled state is written; views
        // whose masks are clean keep their current state.
        if ((dirtyFlags & 0x412L) != 0) {
            this.mButton.setEnabled(viewModelCanApply);
        }
        if ((dirtyFlags & 0x422L) != 0) {
            TextViewBindingAdapter.setText(this.mButton, buttonTextString);
            // The progress bar is shown exactly while the view model reports loading.
            BindingAdapters.setVisible(this.mProgress, viewModelLoading);
        }
        if ((dirtyFlags & 0x442L) != 0) {
            // The applied flag shows or hides these five views together.
            BindingAdapters.setVisible(this.mIcon, viewModelApplied);
            BindingAdapters.setVisible(this.mSubtitle, viewModelApplied);
            BindingAdapters.setVisible(this.mBody, viewModelApplied);
            BindingAdapters.setVisible(this.mFooter, viewModelApplied);
            BindingAdapters.setVisible(this.mCaption, viewModelApplied);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // Only a full invalidate sets 0x400, so the hint is written once per invalidateAll.
            this.mToolbar.setHint(getRoot().getResources().getString(R.string.bx_virtual_visit_service_key_hint));
        }
        if ((dirtyFlags & 0x403L) != 0) {
            // Hands the validator, or null, to the included input binding.
            this.mToolbar.setViewModel(viewModelManager);
        }
        if ((dirtyFlags & 0x40aL) != 0) {
            this.rootLayout.setVisibility(viewModelVisibility);
        }
        if ((dirtyFlags & 0x482L) != 0) {
            TextViewBindingAdapter.setText(this.mSubtitle, viewModelSubtitleText);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            TextViewBindingAdapter.setText(this.mBody, viewModelBodyText);
        }
        if ((dirtyFlags & 0x502L) != 0) {
            TextViewBindingAdapter.setText(this.mFooter, viewModelFooterText);
        }
        // Runs after the hint and validator have been handed over, so the included binding applies
        // them in this same pass.
        ViewDataBinding.executeBindingsOn(mToolbar);
    }
}
