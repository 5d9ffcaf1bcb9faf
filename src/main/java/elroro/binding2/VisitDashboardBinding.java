/*
 * Binds a SettingsViewModel to a dashboard layout, writing only visibility: progress bar, text
 * views, containers, list, shimmer placeholder and progress area. The view model sits in listener
 * slot 0. Each observed property id sets one bit in mDirtyFlags under the object lock, and
 * executeBindings takes and clears the bits and writes only to views whose mask is hit. Bit 0x40,
 * set only by invalidateAll, is in every mask and forces a full pass. With no included layouts,
 * pending state is this binding's flags alone.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import elroro.databinding.DataBindingComponent;
import elroro.settings.SettingsViewModel;

import providence.nassau.mobile.providencehealth.R;

/**
 * The VisitDashboardBinding class.
 */
public class VisitDashboardBinding extends VisitDashboardBindingBase  {

    /**
     * No included layouts. All 17 binding slots are views, and slots 11 to 16 are found by id
     * only.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBarGuideline, 11);
        sViewsWithIds.put(R.id.swipeRefresh, 12);
        sViewsWithIds.put(R.id.imgBot, 13);
        sViewsWithIds.put(R.id.txtSmartAssistant, 14);
        sViewsWithIds.put(R.id.visitProgressBar, 15);
        sViewsWithIds.put(R.id.txtHeader, 16);
    }
    // views
    public final ConstraintLayout rootLayout2;
    public final LinearLayout footerLayout;

    /**
     * All bits set at first; the constructor's invalidateAll narrows this to 0x40.
     */
    public long mDirtyFlags = -1L;

    public VisitDashboardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    public VisitDashboardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes must match the layout's binding tags and the id table. 1 is the single listener
        // slot, used by the view model.
        super(bindingComponent, root, 1, (ProgressBar) bindings[1], (TextView) bindings[5], (TextView) bindings[6], (LinearLayout) bindings[3], (ConstraintLayout) bindings[7], (TextView) bindings[4], (ImageView) bindings[13], (View) bindings[11], (RecyclerView) bindings[2], (ShimmerFrameLayout) bindings[9], (SwipeRefreshLayout) bindings[12], (TextView) bindings[16], (TextView) bindings[14], (ConstraintLayout) bindings[8], (ProgressBar) bindings[15]);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.containerLayout.setTag(null);
        this.footerContainer.setTag(null);
        this.infoText.setTag(null);
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.footerLayout = (LinearLayout) bindings[10];
        this.footerLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.shimmerLayout.setTag(null);
        this.progressLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // No property change sets 0x40, and every mask below contains it, so one pass
                // rewrites every visibility.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only this binding's flags count, since it contains no other binding.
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
        // 178 is the only accepted id; any other returns false.
        if (178 == variableId) {
            setViewModel((SettingsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(SettingsViewModel ViewModel) {
        // Moves listener slot 0 to the new model, so its property changes reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // 0x1 is in all five masks (0x51, 0x43, 0x49, 0x61, 0x45), so a new model refreshes
            // every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other slot returns false and schedules nothing.
        switch (localFieldId) {
        case 0 :
            return onChangeViewModel((SettingsViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModel(SettingsViewModel ViewModel, int fieldId) {
        // Mapping: 136 sets 0x2 for progressBar, 78 sets 0x4 for the list and shimmer, 54 sets 0x8
        // for the four content views, 138 sets 0x10 for the footer container and 79 sets 0x20 for
        // the progress area. Unknown ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 78) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 54) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 138) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock keeps changes that arrive mid-pass for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SettingsViewModel viewModel = this.viewModel;
        int footerVisibility;
        int progressBarVisibility;
        int recyclerViewVisibility;
        int contentVisibility;
        int progressLayoutVisibility;
        int shimmerVisibility;

        // 0x7f covers every change bit, so unlike the bindings with includes, any flagged change
        // enters this block.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x51L) != 0) {
                boolean viewModelShouldShowFooter;
                // A null model reads false everywhere: footer, progress bar, content and progress
                // area GONE, list VISIBLE, shimmer GONE.
                if (viewModel != null) {
                    viewModelShouldShowFooter = viewModel.getShouldShowFooter();
                } else {
                    viewModelShouldShowFooter = false;
                }
                if ((dirtyFlags & 0x51L) != 0) {
                    dirtyFlags |= viewModelShouldShowFooter ? 0x4000L : 0x2000L;
                }
                footerVisibility = viewModelShouldShowFooter ? View.VISIBLE : View.GONE;
            } else {
                footerVisibility = 0;
            }
            if ((dirtyFlags & 0x43L) != 0) {
                boolean viewModelEmptyVisible;
                if (viewModel != null) {
                    viewModelEmptyVisible = viewModel.getEmptyVisible();
                } else {
                    viewModelEmptyVisible = false;
                }
                if ((dirtyFlags & 0x43L) != 0) {
                    dirtyFlags |= viewModelEmptyVisible ? 0x100L : 0x80L;
                }
                // getEmptyVisible drives the progressBar view, not the list.
                progressBarVisibility = viewModelEmptyVisible ? View.VISIBLE : View.GONE;
            } else {
                progressBarVisibility = 0;
            }
            if ((dirtyFlags & 0x49L) != 0) {
                boolean viewModelShouldShowViewVisibility;
                if (viewModel != null) {
                    viewModelShouldShowViewVisibility = viewModel.getShouldShowViewVisibility();
                } else {
                    viewModelShouldShowViewVisibility = false;
                }
                if ((dirtyFlags & 0x49L) != 0) {
                    dirtyFlags |= viewModelShouldShowViewVisibility ? 0x1000L : 0x800L;
                }
                // One flag controls the title, message, container and info views together.
                contentVisibility = viewModelShouldShowViewVisibility ? View.VISIBLE : View.GONE;
            } else {
                contentVisibility = 0;
            }
            if ((dirtyFlags & 0x61L) != 0) {
                boolean viewModelShouldShowProgressBarVisibility;
                if (viewModel != null) {
                    viewModelShouldShowProgressBarVisibility = viewModel.getShouldShowProgressBarVisibility();
                } else {
                    viewModelShouldShowProgressBarVisibility = false;
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    dirtyFlags |= viewModelShouldShowProgressBarVisibility ? 0x40000L : 0x20000L;
                }
                // Controls progressLayout, a view separate from progressBar.
                progressLayoutVisibility = viewModelShouldShowProgressBarVisibility ? View.VISIBLE : View.GONE;
            } else {
                progressLayoutVisibility = 0;
            }
            if ((dirtyFlags & 0x45L) != 0) {
                boolean viewModelLoading;
                if (viewModel != null) {
                    viewModelLoading = viewModel.getLoading();
                } else {
                    viewModelLoading = false;
                }
                if ((dirtyFlags & 0x45L) != 0) {
                    if (viewModelLoading) {
                        dirtyFlags |= 0x400L | 0x10000L;
                    } else {
                        dirtyFlags |= 0x200L | 0x8000L;
                    }
                }
                // The shimmer placeholder replaces the list while loading.
                recyclerViewVisibility = viewModelLoading ? View.GONE : View.VISIBLE;
                // Example: with a null model, loading reads false, so the list becomes VISIBLE and
                // the shimmer GONE.
                shimmerVisibility = viewModelLoading ? View.VISIBLE : View.GONE;
            } else {
                recyclerViewVisibility = 0;
                shimmerVisibility = 0;
            }
        } else {
            // These zeros are never applied: every setter below needs a bit from 0x7f, and none is
            // set on this path.
            progressBarVisibility = 0;
            contentVisibility = 0;
            footerVisibility = 0;
            recyclerViewVisibility = 0;
            shimmerVisibility = 0;
            progressLayoutVisibility = 0;
        }
        if ((dirtyFlags & 0x43L) != 0) {
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // These four views always share one visibility value.
            this.titleText.setVisibility(contentVisibility);
            this.messageText.setVisibility(contentVisibility);
            this.containerLayout.setVisibility(contentVisibility);
            this.infoText.setVisibility(contentVisibility);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            this.footerContainer.setVisibility(footerVisibility);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // The list and shimmer always get opposite visibilities in this pass.
            this.recyclerView.setVisibility(recyclerViewVisibility);
            this.shimmerLayout.setVisibility(shimmerVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            // Written only when property 79, the model or a full invalidate is flagged.
            this.progressLayout.setVisibility(progressLayoutVisibility);
        }
    }
}
