/*
 * Binds the network-disconnect error dialog layout. mapBindings finds the root container plus the
 * title, subtitle and OK views; the constructor hands the three text views to the base binding and
 * keeps the root privately. Dirty bits follow the same scheme as the other bindings: bit 1 for a
 * view-model change and bit 2 for a full invalidate. No view reads from the view model, so
 * executeBindings only clears them.
 */
package org.elroro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import org.elroro.BR;
import org.elroro.R;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.NetworkErrorDialogViewModel;

public class ElroroNetworkDisconnectErrorDialogBindingImpl extends ElroroNetworkDisconnectErrorDialogBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Every bit is set at construction; invalidateAll in the constructor reduces it to 2.
     */
    private long mDirtyFlags = -1L;
    /**
     * The root container from slot 0; the base class has no field for it.
     */
    private final ConstraintLayout mboundView0;

    public ElroroNetworkDisconnectErrorDialogBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // Four slots: 0 is the root, 1 the title, 2 the subtitle and 3 the OK view.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private ElroroNetworkDisconnectErrorDialogBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Arguments run in reverse slot order to match the base constructor: the OK view from slot
        // 3, the subtitle from 2, and the title from 1.
        super(dataBindingComponent, view, 1, (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[1]);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        this.mboundView0 = constraintLayout;
        // Clears the tag the root carried for mapBindings, and setRootTag then ties this binding
        // to the view.
        constraintLayout.setTag(null);
        setRootTag(view);
        // Marks everything dirty and schedules the first pass.
        invalidateAll();
    }

    static {
        sViewsWithIds.put(R.id.txtElroRoNetworkErrorDialogTitle, 1);
        sViewsWithIds.put(R.id.txtElroRoNetworkErrorDialogSubtitle1, 2);
        sViewsWithIds.put(R.id.btnElroRoNetworkErrorDialogOk, 3);
    }

    private boolean onChangeViewModel(NetworkErrorDialogViewModel networkErrorDialogViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            // There are no view values to apply, so clearing the flags is all a pass does.
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays false after a pass until invalidateAll or a view-model change sets a bit.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the view model, is tracked; other slots report no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((NetworkErrorDialogViewModel) object, fieldId);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Returning false for other ids tells the caller this layout has no such variable.
        if (BR.viewModel == variableId) {
            setViewModel((NetworkErrorDialogViewModel) variable);
            return true;
        }
        return false;
    }

    @Override // org.elroro.databinding.ElroroNetworkDisconnectErrorDialogBinding
    public void setViewModel(NetworkErrorDialogViewModel networkErrorDialogViewModel) {
        // Stores the reference without setting a dirty bit or requesting a rebind.
        this.mViewModel = networkErrorDialogViewModel;
    }
}
