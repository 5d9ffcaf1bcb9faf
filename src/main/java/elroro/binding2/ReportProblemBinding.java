/*
 * Binds a LoginViewModel to a scrollable layout with a button, progress bar, web view, alternating
 * header and content areas, and an included bx_layout_input_typed input. setViewModel and observed
 * property changes set bits in mDirtyFlags under the object lock and request a rebind.
 * executeBindings takes and clears those bits and updates only the views whose mask is hit.
 * Listener slot 0 follows the EmailOrUsernameValidator from getUsernameValidator, slot 1 the view
 * model and slot 2 the included binding; bit 0x80, set only by invalidateAll, is in every mask and
 * forces a complete pass.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.databinding.DataBindingComponent;
import elroro.lifecycle.LifecycleOwner;
import elroro.login.LoginViewModel;
import elroro.validation2.EmailOrUsernameValidator;

import providence.nassau.mobile.providencehealth.R;

public class ReportProblemBinding extends WelcomeFragmentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The include sits inside binding slot 2, the LinearLayout passed as the container, and
        // its binding is stored at slot 7 of the 11 slots.
        sIncludes.setIncludes(2, new String[]{"bx_layout_input_typed"}, new int[]{7}, new int[]{R.layout.bx_layout_input_typed});
        sViewsWithIds = new SparseIntArray();
        // These three views are found by id alone, at slots 8 to 10, and no expression writes to
        // them.
        sViewsWithIds.put(R.id.imgLogo, 8);
        sViewsWithIds.put(R.id.txtLabel, 9);
        sViewsWithIds.put(R.id.txtReportAProblem, 10);
    }
    // views
    public final ScrollView scrollView;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout contentLayout;

    /**
     * All bits set at first; the constructor's invalidateAll narrows this to 0x80.
     */
    public long mDirtyFlags = -1L;

    public ReportProblemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    public ReportProblemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes must match the layout's binding tags and the tables above. 3 is the number of
        // listener slots handled by onFieldChange.
        super(bindingComponent, root, 3, (ThemedButton) bindings[3], (ProgressBar) bindings[6], (ImageView) bindings[8], (InputTypedBinding) bindings[7], (LinearLayout) bindings[2], (TextView) bindings[9], (TextView) bindings[10], (WebView) bindings[5]);
        this.mButton.setTag(null);
        this.mProgress.setTag(null);
        // Routes the included binding's rebind requests through this binding.
        setContainedBinding(this.mToolbar);
        this.mContainer.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.headerLayout = (ConstraintLayout) bindings[1];
        this.headerLayout.setTag(null);
        this.contentLayout = (ConstraintLayout) bindings[4];
        this.contentLayout.setTag(null);
        this.mWebView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is never set by a property change but is part of every mask, so it
                // refreshes everything, including the input hint.
                mDirtyFlags = 0x80L;
        }
        // The included binding's flags are separate and need their own invalidation.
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
        // Pending work in the include counts as well, because this binding's executeBindings is
        // what runs it.
        if (mToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 178 is accepted; any other id returns false and leaves the model unchanged.
        if (178 == variableId) {
            setViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(LoginViewModel ViewModel) {
        // Switches listener slot 1 to the new model, so its property changes arrive at
        // onChangeLoginViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Every view-model mask (0xc2, 0xa2, 0x83, 0x92, 0x8a) contains 0x2, so a new model
            // refreshes every view that depends on the view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mToolbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by listener slot. A true return schedules a rebind; false is ignored.
        switch (localFieldId) {
        case 0 :
            return onChangeInputState((EmailOrUsernameValidator) object, fieldId);
        case 1 :
            return onChangeLoginViewModel((LoginViewModel) object, fieldId);
        case 2 :
            return onChangeInputField((InputTypedBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeInputState(EmailOrUsernameValidator InputState, int fieldId) {
        // 0x1 is tested only by mask 0x83, so a validator change just passes the validator to the
        // input again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLoginViewModel(LoginViewModel LoginViewModel, int fieldId) {
        // Mapping: 147 sets 0x8 for header and content, 167 sets 0x1 for the validator, 68 sets
        // 0x10 for the button, 186 sets 0x20 for the web view and 109 sets 0x40 for the progress
        // bar. Unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 147) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 167) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 186) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 109) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeInputField(InputTypedBinding InputField, int fieldId) {
        // 0x4 is not in the outer mask 0xfb, so this change only causes the included binding to
        // run.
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
        // Taking and zeroing the flags under the lock keeps changes made during this pass for the
        // next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoginViewModel viewModel = mViewModel;
        boolean viewModelValid = false;
        int viewModelLoadingProgressBarVisibility;
        int headerLayoutVisibility;
        int webViewVisibility;
        int contentLayoutVisibility;
        EmailOrUsernameValidator viewModelInputState;

        // 0xfb is every change bit except 0x4. Each setter mask below is a subset of it, so the
        // else-branch defaults never reach a view.
        if ((dirtyFlags & 0xfbL) != 0) {
            if ((dirtyFlags & 0xc2L) != 0) {
                boolean viewModelLoading;
                // With a null model, every boolean read below falls back to false and the
                // validator to null.
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                } else {
                    viewModelLoading = false;
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                    dirtyFlags |= viewModelLoading ? 0x200L : 0x100L;
                }
                // INVISIBLE rather than GONE keeps the progress bar's space in the layout while
                // idle.
                viewModelLoadingProgressBarVisibility = viewModelLoading ? View.VISIBLE : View.INVISIBLE;
            } else {
                viewModelLoadingProgressBarVisibility = 0;
            }
            if ((dirtyFlags & 0xa2L) != 0) {
                boolean viewModelWebContentVisibility;
                if (viewModel != null) {
                    viewModelWebContentVisibility = viewModel.getWebContentVisibility();
                } else {
                    viewModelWebContentVisibility = false;
                }
                if ((dirtyFlags & 0xa2L) != 0) {
                    dirtyFlags |= viewModelWebContentVisibility ? 0x8000L : 0x4000L;
                }
                // Unlike the progress bar, the web view is removed from the layout with GONE when
                // hidden.
                webViewVisibility = viewModelWebContentVisibility ? View.VISIBLE : View.GONE;
            } else {
                webViewVisibility = 0;
            }
            if ((dirtyFlags & 0x83L) != 0) {
                if (viewModel != null) {
                    viewModelInputState = viewModel.getUsernameValidator();
                } else {
                    viewModelInputState = null;
                }
                // Re-registering slot 0 keeps the listener on the validator that
                // getUsernameValidator returns now, or clears it for null.
                updateRegistration(0, viewModelInputState);
            } else {
                viewModelInputState = null;
            }
            // Mask 0x92 matches a full invalidate, a new model or property 68. A null model yields
            // false and disables the button.
            if ((dirtyFlags & 0x92L) != 0 && viewModel != null) {
                viewModelValid = viewModel.getFormValid();
            } else {
                viewModelValid = false;
            }
            if ((dirtyFlags & 0x8aL) != 0) {
                boolean viewModelHeaderVisibility;
                if (viewModel != null) {
                    viewModelHeaderVisibility = viewModel.getHeaderVisibility();
                } else {
                    viewModelHeaderVisibility = false;
                }
                if ((dirtyFlags & 0x8aL) != 0) {
                    if (viewModelHeaderVisibility) {
                        dirtyFlags |= 0x800L | 0x2000L;
                    } else {
                        dirtyFlags |= 0x400L | 0x1000L;
                    }
                }
                // Header and content are shown alternately.
                headerLayoutVisibility = viewModelHeaderVisibility ? View.VISIBLE : View.GONE;
                // Example: true gives a VISIBLE header and a GONE content area; false, including a
                // null model, gives the reverse.
                contentLayoutVisibility = viewModelHeaderVisibility ? View.GONE : View.VISIBLE;
            } else {
                headerLayoutVisibility = 0;
                contentLayoutVisibility = 0;
            }
        } else {
            webViewVisibility = 0;
            viewModelLoadingProgressBarVisibility = 0;
            headerLayoutVisibility = 0;
            viewModelInputState = null;
            contentLayoutVisibility = 0;
        }
        if ((dirtyFlags & 0x92L) != 0) {
            this.mButton.setEnabled(viewModelValid);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // Written only when loading, the model or a full invalidate is flagged.
            this.mProgress.setVisibility(viewModelLoadingProgressBarVisibility);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // Only a full invalidate sets 0x80, so the hint resource is read once per
            // invalidateAll.
            this.mToolbar.setHint(getRoot().getResources().getString(R.string.your_email_or_username));
        }
        if ((dirtyFlags & 0x83L) != 0) {
            // Passes the validator, or null, into the included input binding.
            this.mToolbar.setViewModel(viewModelInputState);
        }
        if ((dirtyFlags & 0x8aL) != 0) {
            this.headerLayout.setVisibility(headerLayoutVisibility);
            this.contentLayout.setVisibility(contentLayoutVisibility);
        }
        if ((dirtyFlags & 0xa2L) != 0) {
            this.mWebView.setVisibility(webViewVisibility);
        }
        // Comes last so the included binding applies the hint and validator handed over above in
        // this same pass.
        ViewDataBinding.executeBindingsOn(mToolbar);
    }
}
