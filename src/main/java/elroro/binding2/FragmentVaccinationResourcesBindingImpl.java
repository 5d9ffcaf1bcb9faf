/*
 * Drives the progress bar's visibility from an ActiveStateModel: the bar is VISIBLE while the
 * model reports active and INVISIBLE otherwise. Setting the model, or a notification from it, sets
 * bits in mDirtyFlags. executeBindings takes and clears those bits and, when any are set, re-reads
 * getActive and applies the visibility. The constructor maps four views and calls invalidateAll,
 * so the bar is set on the first pass.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;
import elroro.state.ActiveStateModel;

import providence.nassau.mobile.providencehealth.R;

public class FragmentVaccinationResourcesBindingImpl extends FragmentVaccinationResourcesBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The guideline and the recycler view are found by id into slots 2 and 3; neither is bound to
     * a value.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.progressBarGuideline, 2);
        sViewsWithIds.put(R.id.recyclerVaccineDashboard, 3);
    }

    // one bit per changed property; the highest bit forces a full rebind
    public long mDirtyFlags = -1L;
    public final ConstraintLayout rootLayout;

    public FragmentVaccinationResourcesBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    public FragmentVaccinationResourcesBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Slot 0 is the ConstraintLayout root and slot 1 the progress bar, the two views found by
        // binding tag.
        super(bindingComponent, root, 1, (ProgressBar) bindings[1], (View) bindings[2],
                (RecyclerView) bindings[3]);
        this.progressBar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is bit 0x4, inside the 0x7 mask, which forces the visibility to be set.
            mDirtyFlags = 4;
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
        if (178 == variableId) {
            setViewModel((ActiveStateModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(ActiveStateModel ViewModel) {
        // Registers under local id 0, so property changes on the model come back through
        // onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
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
                return onViewModelChanged((ActiveStateModel) object, fieldId);
        }
        return false;
    }

    /**
     * Property id 0 (all properties) sets 0x1 and id 136 sets 0x2; both fall in the 0x7 mask, and
     * any other id returns false without a rebind.
     */
    public final boolean onViewModelChanged(ActiveStateModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 136) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing under the lock keeps bits raised during this pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelActiveViewVISIBLEViewINVISIBLE = 0;
        boolean viewModelActive = false;
        ActiveStateModel ViewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


            // With a null model, getActive is skipped and active stays false, so the bar becomes
            // INVISIBLE.
            if (ViewModel != null) {
                viewModelActive = ViewModel.getActive();
            }
            if ((dirtyFlags & 0x7L) != 0) {
                if (viewModelActive) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // INVISIBLE keeps the bar's layout space, so views constrained to it do not move when
            // it hides.
            viewModelActiveViewVISIBLEViewINVISIBLE = viewModelActive
                    ? android.view.View.VISIBLE
                    : android.view.View.INVISIBLE;
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.progressBar.setVisibility(viewModelActiveViewVISIBLEViewINVISIBLE);
        }
    }
}
