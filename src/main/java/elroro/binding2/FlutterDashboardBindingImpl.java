/*
 * Binds a layout that holds a FlutterView inside a root ConstraintLayout and has no variables or
 * observed fields, so each pass only clears the dirty flags. The FlutterView is handed to the
 * parent constructor, where callers can reach it.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import providence.nassau.mobile.providencehealth.R;

public class FlutterDashboardBindingImpl extends FlutterViewBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The FlutterView is found by its id and placed in slot 1. Slot 0 is the root.
        sViewsWithIds.put(R.id.flutter_dashboard_view, 1);
    }

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public long mDirtyFlags = -1L;

    public FlutterDashboardBindingImpl(elroro.r3.c bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public FlutterDashboardBindingImpl(elroro.r3.c bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (io.flutter.embedding.android.FlutterView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Returns true for every id without storing the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor declares zero observed fields, so no change notices are routed here.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags makes hasPendingBindings report false after the pass.
            mDirtyFlags = 0;
        }
    }
}
