/*
 * Concrete binding for the reconnection dialog that locates its four child views by id and keeps a
 * view model reference. executeBindings only clears the dirty mask, so the flag bookkeeping here
 * never writes to any view.
 */
package org.elroro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import org.elroro.BR;
import org.elroro.R;

public class LayoutReconnectionDialogBindingImpl extends LayoutReconnectionDialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each child view id to its slot in the bindings array. mapBindings uses this table
        // to fill slots 1 to 4, with the root at slot 0.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtElroRoReconnectingDialogTitle, 1);
        sViewsWithIds.put(R.id.txtElroRoReconnectingDialogMessage, 2);
        sViewsWithIds.put(R.id.spinnerElroRoNetworkReconnection, 3);
        sViewsWithIds.put(R.id.btnElroRoReconnectingDialogCancelLink, 4);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public LayoutReconnectionDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private LayoutReconnectionDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in reverse to match the table above: 4 to the cancel link, 3 to the
        // spinner, 2 to the message and 1 to the title.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (android.widget.ProgressBar) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Only the root's tag is cleared, because the children were found by id.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 is the full-refresh bit, but a pass that sees it still has nothing to
                // write.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((org.elroro.services.virtualvisit.video.fragment.viewmodels.NetworkReconnectionDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(org.elroro.services.virtualvisit.video.fragment.viewmodels.NetworkReconnectionDialogViewModel ViewModel) {
        // Stores the reference only: no flag is set and no rebind is requested, so this call does
        // not schedule a pass.
        this.mViewModel = ViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((org.elroro.services.virtualvisit.video.fragment.viewmodels.NetworkReconnectionDialogViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(org.elroro.services.virtualvisit.video.fragment.viewmodels.NetworkReconnectionDialogViewModel ViewModel, int fieldId) {
        // Only a whole-object change is recognised; any other field id returns false and sets no
        // bit.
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
        // Clearing the mask under the lock is the whole pass, so hasPendingBindings reports false
        // afterwards until a flag is set again.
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
