/*
 * Binds a busy-region screen that has no variables and no observed objects. Its only bound
 * behaviour is turning on phone links in the title text on each full refresh.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import elroro.binding.BindingAdapters;
import elroro.r3.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class RegionBusyBinding extends BusyRegionBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        // Header and message are found by id into slots 2 and 3, while slots 0 and 1, the scroll
        // view and title, come from tags.
        viewIds.put(R.id.txtRegionBusyHeader, 2);
        viewIds.put(R.id.txtRegionBusyMessage, 3);
    }

    public long mDirtyFlags = -1L;

    public RegionBusyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewIds));
    }

    public RegionBusyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed slots: nothing is ever registered, so onFieldChange has nothing to
        // dispatch.
        super(bindingComponent, root, 0,
                (NestedScrollView) bindings[0],
                (TextView) bindings[1],
                (TextView) bindings[2],
                (TextView) bindings[3]);
        this.scrollView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is the only place the single bit gets set, so executeBindings does work only
            // after invalidateAll, which the constructor calls once.
            mDirtyFlags = 1L;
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
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Applied with true on every pass that follows invalidateAll.
            BindingAdapters.setPhoneLinks(this.titleText,
                    true);
        }
    }
}
