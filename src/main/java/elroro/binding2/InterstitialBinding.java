/*
 * Binds a layout that has a root container, a frame and a progress bar but no variables or
 * observed fields, so a pass does nothing but clear the dirty flags. The class still looks up the
 * views and keeps the pending-bindings state consistent with the other bindings.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class InterstitialBinding extends InterstitialLoadFragmentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * All ones until the first pass, so work counts as pending; invalidateAll replaces it with 1.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.interstitialContainer, 1);
        sViewsWithIds.put(R.id.bxProgressBar, 2);
    }

    public InterstitialBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills three slots: the root at 0, the frame at 1 and the progress bar at 2,
        // the last two placed by sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    public InterstitialBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ProgressBar) bindings[2], (FrameLayout) bindings[1]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local fields are registered (count 0 in the constructor), so no change event is ever
        // handled.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as set and ignores the value.
        return true;
    }
}
