/*
 * Binds the dashboard layout the data-binding library's own way rather than through
 * ObservingBinding. mapBindings finds the FlutterView by its id, the private constructor stores
 * it, tags the root and requests a first pass, and the mDirty flag records whether a pass is
 * pending. With no variables and no observed fields, executeBindings only clears that flag, and
 * setVariable and onFieldChange refuse everything.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bradavel.praia_sdk_android.R;

import io.flutter.embedding.android.FlutterView;

/**
 * Binding of bx_fragment_dashboard: only hosts the FlutterView the dashboard engine draws into.
 * There are no variables to bind.
 */
public class FragmentDashboardBinding extends ViewDataBinding {
    /**
     * Maps view ids to their index in the array mapBindings returns; dashboard_view goes to index
     * 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dashboard_view, 1);
    }

    @NonNull
    public final FlutterView dashboardView;

    public FragmentDashboardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the length of the bindings array mapBindings fills, so index 1 from sViewsWithIds
        // fits inside it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentDashboardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 0 local field ids, since nothing in this layout is observed.
        super(bindingComponent, root, 0);
        this.dashboardView = (FlutterView) bindings[1];
        // The layout's tag is cleared before setRootTag stores this binding on the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Inflates the layout and binds it directly, so no binder mapper lookup is needed.
     */
    @NonNull
    public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false so parent supplies layout params; the view is added by hand
        // only when attachToParent is true and a parent exists, otherwise the caller must add it.
        View root = inflater.inflate(R.layout.bx_fragment_dashboard, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FragmentDashboardBinding(null, root);
    }

    /** Set when the views need a rebind; executeBindings clears it. */
    private boolean mDirty = true;

    @Override
    public void invalidateAll() {
        // Locked on this so the flag written here and read by hasPendingBindings and
        // executeBindings agree across threads.
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: no field change ever marks this binding as needing a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass, because no view here takes bound data.
        synchronized (this) {
            mDirty = false;
        }
    }
}
