/*
 * Binds a layout whose only content is a progress bar inside a ConstraintLayout. It has no
 * variables and observes nothing. invalidateAll sets bit 1 and executeBindings just clears the
 * flags, so a rebind pass changes no view.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class ProgressBarBinding extends ProgressBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The progress bar has no binding expression, so it is found by id at slot 1; slot 0 is
        // the root container.
        sViewsWithIds.put(R.id.bxProgressBar, 1);
    }

    public long mDirtyFlags = -1L;

    public final ConstraintLayout container;

    public ProgressBarBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, sIncludes, sViewsWithIds));
    }

    public ProgressBarBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // localFieldCount is 0 because no observable field is registered.
        super(bindingComponent, view, 0, (ProgressBar) bindings[1]);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every id without storing anything.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered, so no change can require a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }
}
