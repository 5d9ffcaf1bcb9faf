/*
 * Binds a LoadingViewModel to a layout with a themed button, a progress bar and six subtitle text
 * views. While the view model reports loading, the progress bar is shown and the button hidden;
 * otherwise the reverse holds. setViewModel and property-change callbacks only set bits in
 * mDirtyFlags under this object's lock and request a rebind. executeBindings then consumes those
 * bits and writes both visibilities.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.loading.LoadingViewModel;

import providence.nassau.mobile.providencehealth.R;

public class DashboardSubtitleBindingImpl extends VisitSummaryInstructionsBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The six subtitle views are found by id into slots 3 to 8. Slots 0 to 2 hold the container,
     * button and progress bar.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtSubtitle1, 3);
        sViewsWithIds.put(R.id.txtSubtitle2, 4);
        sViewsWithIds.put(R.id.txtSubtitle3, 5);
        sViewsWithIds.put(R.id.txtSubtitle4, 6);
        sViewsWithIds.put(R.id.txtSubtitle5, 7);
        sViewsWithIds.put(R.id.txtSubtitle6, 8);
    }

    /**
     * 0x1 means a new view model, 0x2 a change with field id 136, and 0x4 a full rebind. The -1
     * lasts only until invalidateAll runs in the constructor.
     */
    public long mDirtyFlags = -1L;

    public DashboardSubtitleBindingImpl(elroro.r3.c bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds));
    }
    public DashboardSubtitleBindingImpl(elroro.r3.c bindingComponent, View root, Object[] bindings) {
        // The single observable slot, passed as 1, is used for the view model.
        super(bindingComponent, root, 1
                , (ThemedButton) bindings[1]
                , (ProgressBar) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[8]
                );
        this.button.setTag(null);
        this.progressBar.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Only variable id 178 is accepted; any other id returns false without touching the
        // binding.
        if (178 == variableId) {
            setViewModel((LoadingViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setViewModel(LoadingViewModel viewModel) {
        // Registering moves observation to the new view model, so its later property changes reach
        // onFieldChange through slot 0. Passing null leaves the slot observing nothing.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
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
                return handleViewModelChange((LoadingViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 counts as a whole new view model and 136 sets 0x2. Any other id returns false, so
     * no rebind is requested.
     */
    public final boolean handleViewModelChange(LoadingViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 136: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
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
        // These defaults apply when viewModel is null: loading reads as false, so the button ends
        // up VISIBLE and the progress bar INVISIBLE.
        boolean viewModelLoadingGet = false;
        int viewModelLoadingViewVISIBLEViewINVISIBLE = 0;
        int viewModelLoadingViewINVISIBLEViewVISIBLE = 0;
        elroro.loading.LoadingViewModel viewModel = this.viewModel;

        // Mask 0x7 covers every bit this class sets, so any pending change re-reads isLoading and
        // rewrites both views. For example, a field 136 change gives 0x2 & 0x7 = 0x2.
        if ((dirtyFlags & 0x7L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelLoadingGet = viewModel.isLoading();
                    }
                if((dirtyFlags & 0x7L) != 0) {
                    if(viewModelLoadingGet) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x20L;
                    }
                }
                        // read viewModel.isLoading ? View.VISIBLE : View.INVISIBLE
                        viewModelLoadingViewVISIBLEViewINVISIBLE = ((viewModelLoadingGet) ? (androidx.constraintlayout.widget.ConstraintLayout.VISIBLE) : (androidx.constraintlayout.widget.ConstraintLayout.INVISIBLE));
                        // read viewModel.isLoading ? View.INVISIBLE : View.VISIBLE
                        viewModelLoadingViewINVISIBLEViewVISIBLE = ((viewModelLoadingGet) ? (androidx.constraintlayout.widget.ConstraintLayout.INVISIBLE) : (androidx.constraintlayout.widget.ConstraintLayout.VISIBLE));
            }
        if ((dirtyFlags & 0x7L) != 0) {

            // INVISIBLE rather than GONE keeps each view's space in the layout, so swapping the
            // button for the progress bar does not move neighbouring views.
            this.button.setVisibility(viewModelLoadingViewINVISIBLEViewVISIBLE);
            this.progressBar.setVisibility(viewModelLoadingViewVISIBLEViewINVISIBLE);
        }
    }
}
