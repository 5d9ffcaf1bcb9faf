/*
 * Binds a clinics map screen to a ClinicsBottomSheetViewModel. An included bottom-sheet layout
 * gets the same view model, and three visibility states from the model drive a progress bar, a
 * next button and the root layout. Setting the model, or a change notice from it, ORs a bit into
 * mDirtyFlags. executeBindings snapshots and clears those bits and recomputes only the
 * visibilities whose own bit, the model bit or the full-rebind bit is set.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedFABButton;
import com.bradavel.dashboardbasemodule.utils.ThemedRoundedButton;

import elroro.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class MapClinicsBinding extends RetailFragmentBinding  {

    /**
     * Eight slots: 0 is the coordinator, 1 the root layout, 2 the next button, 3 the progress bar,
     * 4 the included sheet, and 5 to 7 views found by resource id.
     */
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(8);
    public static final SparseIntArray viewsWithIds;
    // views
    public final ConstraintLayout rootLayout;

    static {
        // The sheet layout is included under view index 0 and lands in slot 4.
        includes.setIncludes(0, new String[] {"bx_bottom_sheet_retail"}, new int[] {4},
                new int[] {R.layout.bx_bottom_sheet_retail});
        // These three views are located by resource id and mapped to slots 5 to 7.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.mapFragment, 5);
        viewsWithIds.put(R.id.fabMoreInfo, 6);
        viewsWithIds.put(R.id.btnAllClinics, 7);
    }

    public MapClinicsBinding(DataBindingComponent bindingComponent, View root) {
        // Maps eight slots and delegates; the casts in the array constructor depend on this slot
        // order.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    public MapClinicsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 matches local field ids 0 and 1, which onFieldChange handles.
        super(bindingComponent, root, 2
            , (WebContentBinding) bindings[4]
            , (ThemedRoundedButton) bindings[7]
            , (ProgressBar) bindings[3]
            , (ThemedFABButton) bindings[2]
            , (ThemedFABButton) bindings[6]
            , (FrameLayout) bindings[5]
            , (CoordinatorLayout) bindings[0]
            );
        setContainedBinding(this.sheetContent);
        // Tags are cleared only on the views from slots 0 to 3; the id-mapped slots 5 to 7 are
        // left as they are.
        this.progressBar.setTag(null);
        this.fabNext.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[1];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves only the full-rebind bit 0x20 set, replacing the all-ones field initializer.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        sheetContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (sheetContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (178 == variableId) {
            setViewModel((elroro.clinics.ClinicsBottomSheetViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(elroro.clinics.ClinicsBottomSheetViewModel ViewModel) {
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(elroro.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        sheetContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSheetContent((WebContentBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((elroro.clinics.ClinicsBottomSheetViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 marks the sheet binding as changed and keeps hasPendingBindings true until the next
     * executeBindings clears it.
     */
    public final boolean onChangeSheetContent(WebContentBinding SheetContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each property id dirties one visibility: 132 the root layout, 131 the next button and 77 the
     * progress bar. Field id 0 means the whole model changed and dirties all three through bit
     * 0x2.
     */
    public final boolean onChangeViewModel(elroro.clinics.ClinicsBottomSheetViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 132) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 131) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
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
        boolean viewModelNextVisible = false;
        int viewModelFabNextGoneVisible = 0;
        boolean viewModelContentVisible = false;
        int viewModelRootLayoutInvisibleVisible = 0;
        elroro.clinics.ClinicsBottomSheetViewModel viewModel = this.viewModel;
        int viewModelLoadingGoneVisible = 0;
        boolean viewModelLoading = false;

        // 0x3e covers bits 0x2 to 0x20, so a change of the sheet binding alone (0x1) computes
        // nothing here.
        if ((dirtyFlags & 0x3eL) != 0) {
            if ((dirtyFlags & 0x32L) != 0) {
                // With a null model, loading stays false and the progress bar ends up hidden.
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelLoading) {
                        dirtyFlags |= 0x800L;
                    }
                    else {
                        dirtyFlags |= 0x400L;
                    }
                }
                // Loading maps to VISIBLE, otherwise GONE. Example: property 77 fires and sets
                // 0x10, so only the 0x32 block and its progress-bar setVisibility run, while the
                // next button and the root layout are left untouched.
                viewModelLoadingGoneVisible = ((viewModelLoading) ? (View.VISIBLE) : (View.GONE));
            }
            if ((dirtyFlags & 0x26L) != 0) {
                if (viewModel != null) {
                    viewModelContentVisible = viewModel.isContentVisible();
                }
                if((dirtyFlags & 0x26L) != 0) {
                    if(viewModelContentVisible) {
                        dirtyFlags |= 0x80L;
                    }
                    else {
                        dirtyFlags |= 0x40L;
                    }
                }
                // INVISIBLE rather than GONE keeps the root layout's space in the coordinator
                // while its content is hidden.
                viewModelRootLayoutInvisibleVisible = ((viewModelContentVisible) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if ((dirtyFlags & 0x2aL) != 0) {
                if (viewModel != null) {
                    viewModelNextVisible = viewModel.isNextVisible();
                }
                if((dirtyFlags & 0x2aL) != 0) {
                    if(viewModelNextVisible) {
                        dirtyFlags |= 0x200L;
                    }
                    else {
                        dirtyFlags |= 0x100L;
                    }
                }
                // The next button becomes GONE when not visible, so a null model hides it.
                viewModelFabNextGoneVisible = ((viewModelNextVisible) ? (View.VISIBLE) : (View.GONE));
            }
        }
        // The sheet needs only the model object, so it is rebound on a new model or a full rebind,
        // not on property changes.
        if ((dirtyFlags & 0x22L) != 0) {
            this.sheetContent.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            this.progressBar.setVisibility(viewModelLoadingGoneVisible);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            this.fabNext.setVisibility(viewModelFabNextGoneVisible);
        }
        if ((dirtyFlags & 0x26L) != 0) {
            this.rootLayout.setVisibility(viewModelRootLayoutInvisibleVisible);
        }
        // Runs the sheet's pending work in the same pass.
        executeBindingsOn(sheetContent);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sheetContent
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel property 132 (content visibility)
        flag 3 (0x8L): viewModel property 131 (next button visibility)
        flag 4 (0x10L): viewModel property 77 (loading)
        flag 5 (0x20L): full rebind
    flag mapping end*/
}
