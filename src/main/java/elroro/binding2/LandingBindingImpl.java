/*
 * Binds a RegionViewModel to a landing screen: a submit button, a progress bar, title, message and
 * consent texts, and an included current-location layout reached as mboundView7. Setting the view
 * model, or a change it reports, sets bits in mDirtyFlags and requests a rebind; executeBindings
 * later takes and clears those bits and refreshes only the views whose bits are set. Three
 * observed slots feed onFieldChange: slot 0 is the model's event InputModel, slot 1 the included
 * binding and slot 2 the view model. The included binding is invalidated, given the lifecycle
 * owner and executed together with this one.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;
import com.bradavel.dashboardbasemodule.utils.ThemedIconView;

import elroro.adapters.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.input.InputModel;
import elroro.lifecycle.LifecycleOwner;
import elroro.virtualvisit.viewmodel.RegionViewModel;

import providence.nassau.mobile.providencehealth.R;

public class LandingBindingImpl extends VirtualLandingBinding  {

    /**
     * One include, the current-location layout, sits inside the view at binding index 1 and is
     * mapped to index 7, out of 9 mapped views.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1,
            new String[] {"bx_layout_current_location"},
            new int[] {7},
            new int[] {R.layout.bx_layout_current_location});
        sViewsWithIds = new SparseIntArray();
        // imgPatient is found by its id and stored at index 8, which the constructor casts to
        // ThemedIconView.
        sViewsWithIds.put(R.id.imgPatient, 8);
    }
    // Each bit marks a bound expression that has to be evaluated again.
    public long mDirtyFlags = -1L;
    public final ConstraintLayout root;

    public LandingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree and returns the 9 views in index order; the second
        // constructor casts each entry to its field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public LandingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (ThemedButton) bindings[5]
            , (ProgressBar) bindings[6]
            , (ThemedIconView) bindings[8]
            , (ImageInputBinding) bindings[7]
            , (NestedScrollView) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            );
        // mapBindings has already located these views, so their tags are cleared.
        this.submitButton.setTag(null);
        this.progressBar.setTag(null);
        // Marks the included binding as contained in this one, so rebind requests from it go
        // through this binding.
        setContainedBinding(this.mboundView7);
        this.root = (ConstraintLayout) bindings[1];
        this.root.setTag(null);
        this.scrollView.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.consentText.setTag(null);
        setRootTag(root);
        // Starts with a full pass pending, so the first executeBindings fills every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is in every mask in executeBindings, so this one value forces each view
                // update, including the label, which is set only on this bit.
                mDirtyFlags = 0x100L;
        }
        // The included binding gets its own full pass as well.
        this.mboundView7.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if any bit is set here or if the included binding has work of its own.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.mboundView7.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only variable id 178 is accepted; any other id returns false, so the caller knows it was
        // not handled.
        if (178 == variableId) {
            setViewModel((RegionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(RegionViewModel ViewModel) {
        // Moves the slot-2 observer to the new model, so its property changes come back as
        // onFieldChange(2, ...).
        updateRegistration(2, ViewModel);
        super.viewModel = ViewModel;
        synchronized(this) {
            // 0x4 is part of every view-model mask, so a new model refreshes all the views it
            // drives.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding shares this screen's lifecycle owner.
        this.mboundView7.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration; an unknown slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeLocation((InputModel) object, fieldId);
            case 1 :
                return onChangeCurrentLocation((ImageInputBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((RegionViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeLocation(InputModel Location, int fieldId) {
        // Only field id 0 counts here; bit 0x1 drives the event-model refresh through mask 0x105.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCurrentLocation(ImageInputBinding CurrentLocation, int fieldId) {
        // 0x2 is in none of the masks in executeBindings, so such a change updates no view here;
        // the included binding is still executed at the end.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModel(RegionViewModel ViewModel, int fieldId) {
        // Each recognised field id sets one bit. For example, id 77 sets 0x40, which lies only in
        // the loading mask 0x144, so only the progress bar and the included layout's visibility
        // are recomputed. Id 0 sets the same 0x4 as setViewModel, and id 113 sets 0x1, the
        // event-model bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 158) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 45) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 135) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 113) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 171) {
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
        // The flags are read and cleared under the lock, so changes that arrive during binding set
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null view model the getters are skipped, so the texts bind to null, the button is
        // disabled, the message and progress bar are GONE and the included layout is VISIBLE.
        String viewModelDescription = null;
        boolean viewModelEnabled = false;
        InputModel viewModelEventViewModel = null;
        String viewModelDisclaimerConsent = null;
        RegionViewModel viewModel = super.viewModel;
        int viewModelMessageVisibility = 0;
        int viewModelLoadingProgressBarAndroidVisibilityViewGONEProgressBarVISIBLEProgressBarGONE = 0;
        int viewModelLoadingViewVisibility = 0;

        // 0x1fd is every bit except 0x2, so a change only in the included binding skips all
        // view-model reads.
        if ((dirtyFlags & 0x1fdL) != 0) {
            // The loading mask 0x144 covers a full pass, a new view model and field 77 (0x40).
            long loadingFlags = dirtyFlags & 0x144L;
            if (loadingFlags != 0) {
                boolean viewModelLoading = false;
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                }
                if (loadingFlags != 0) {
                    if (viewModelLoading) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x2000L;
                    }
                }
                // Loading shows the progress bar and hides the included layout; otherwise it is
                // the reverse.
                viewModelLoadingViewVisibility = ((viewModelLoading) ? (View.GONE) : (View.VISIBLE));
                viewModelLoadingProgressBarAndroidVisibilityViewGONEProgressBarVISIBLEProgressBarGONE = ((viewModelLoading) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x105L) != 0) {
                if (viewModel != null) {
                    viewModelEventViewModel = viewModel.getEventViewModel();
                }
                // Points slot 0 at the current event model, or clears it when that is null, so
                // that model's changes arrive through onChangeLocation.
                updateRegistration(0, viewModelEventViewModel);
            }
            long messageFlags = dirtyFlags & 0x124L;
            if (messageFlags != 0) {
                boolean viewModelMessageVisible = false;
                if (viewModel != null) {
                    viewModelMessageVisible = viewModel.isMessageVisible();
                }
                if (messageFlags != 0) {
                    dirtyFlags |= viewModelMessageVisible ? 0x1000L : 0x800L;
                }
                viewModelMessageVisibility = ((viewModelMessageVisible) ? (View.VISIBLE) : (View.GONE));
            }
            // Each remaining getter runs only when its own bit, 0x4 or 0x100 is set: 0x8 for
            // consent, 0x10 for description and 0x80 for enabled.
            if ((dirtyFlags & 0x10cL) != 0 && viewModel != null) {
                viewModelDisclaimerConsent = viewModel.getDisclaimerConsent();
            }
            if ((dirtyFlags & 0x114L) != 0 && viewModel != null) {
                viewModelDescription = viewModel.getDescription();
            }
            if ((dirtyFlags & 0x184L) != 0 && viewModel != null) {
                viewModelEnabled = viewModel.isEnabled();
            }
        }
        // The same masks gate the view writes, so a view is touched only when its value was just
        // computed above.
        if ((dirtyFlags & 0x184L) != 0) {
            this.submitButton.setEnabled(viewModelEnabled);
        }
        if ((dirtyFlags & 0x144L) != 0) {
            this.progressBar.setVisibility(viewModelLoadingProgressBarAndroidVisibilityViewGONEProgressBarVISIBLEProgressBarGONE);
            this.mboundView7.getRoot().setVisibility(viewModelLoadingViewVisibility);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // The label is a fixed string resource, so it is set only on a full invalidation
            // (0x100).
            this.mboundView7.setLabel(getRoot().getResources().getString(R.string.bx_virtual_visit_landing_current_location));
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // Passes the event model into the included binding before that binding is executed
            // below.
            this.mboundView7.setService(viewModelEventViewModel);
        }
        if ((dirtyFlags & 0x114L) != 0) {
            BindingAdapters.setText(this.titleText, viewModelDescription);
        }
        if ((dirtyFlags & 0x124L) != 0) {
            this.messageText.setVisibility(viewModelMessageVisibility);
        }
        if ((dirtyFlags & 0x10cL) != 0) {
            BindingAdapters.setText(this.consentText, viewModelDisclaimerConsent);
        }
        // Runs the included binding's pending work after its label and service have been set in
        // this pass.
        executeBindingsOn(mboundView7);
    }
}
