/*
 * Concrete binding for the single-text-view layout. The constructor maps the inflated tree into a
 * two-slot array (root at 0, the id'd text view at 1), clears the root's tag and calls
 * invalidateAll. Pending work is a bit set in mDirtyFlags, changed under synchronized(this):
 * invalidateAll and onChangeViewModel set bits, hasPendingBindings tests them and executeBindings
 * clears them. The view model is stored but drives no view.
 */
package org.elroro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import org.elroro.BR;
import org.elroro.R;

public class ElroroTytocareAuthorizeLocationPermissionsBindingImpl extends ElroroTytocareAuthorizeLocationPermissionsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is where mapBindings puts the text view found by this id; slot 0 is the root.
        sViewsWithIds.put(R.id.txtTytoCareAllowPermission, 1);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ElroroTytocareAuthorizeLocationPermissionsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 is the array size: the root plus one id'd view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ElroroTytocareAuthorizeLocationPermissionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: slot 0, the view model, as dispatched in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag mapBindings used to find the root, leaving the view's tag free.
        this.mboundView0.setTag(null);
        // Links this binding to its root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, the invalidate-all bit; plain assignment rather than OR leaves it
                // as the only pending bit.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel) variable);
        }
        else {
            // Any other variable id is refused with false rather than an exception.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel ViewModel) {
        // Only stores the reference: no observer registration, dirty bit or rebind request
        // follows, which matches executeBindings having nothing to bind.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel ViewModel
, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0x1; any specific property id returns
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Nothing in this layout is bound to an expression; only the dirty flags are cleared.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
