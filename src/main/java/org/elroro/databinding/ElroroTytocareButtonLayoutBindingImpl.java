/*
 * Keeps the root container's visibility in step with the view model's tytoEnabled value. Setting a
 * model, a tytoEnabled or all-properties notice, and invalidateAll each OR a bit into mDirtyFlags
 * and schedule a rebind. executeBindings later takes and clears those bits under the lock, reads
 * the model and sets VISIBLE or GONE. The model is observed in local slot 0, which is how its
 * notices reach onFieldChange.
 */
package org.elroro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import org.elroro.BR;
import org.elroro.R;

public class ElroroTytocareButtonLayoutBindingImpl extends ElroroTytocareButtonLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of the three non-root views to their slots in the bindings array; slot 0 is the
     * root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtAddTytoDevice, 1);
        sViewsWithIds.put(R.id.tytoCareIconContainer, 2);
        sViewsWithIds.put(R.id.imgTytoCare, 3);
    }

    public ElroroTytocareButtonLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree into an array of four slots: the root plus the three
        // views listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    /**
     * Slot order comes from sViewsWithIds (0 root, 1 text, 2 icon container, 3 image); the
     * argument order follows the base constructor, so the two orders differ on purpose.
     */
    private ElroroTytocareButtonLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            );
        // Clears the tag that marked the root for mapping; setRootTag then attaches this binding
        // to the root view.
        this.constraintLayoutTytoCareContainer.setTag(null);
        setRootTag(root);
        // Forces a first bind even with no model set, which leaves the container GONE because a
        // null model reads as not enabled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 means full refresh; 0x1 (model replaced or all properties changed) and
                // 0x2 (tytoEnabled changed) come from the setter and onFieldChange. Overwriting is
                // enough because 0x4 alone triggers every update.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than tytoCareViewModel, telling the caller this layout
        // has no such variable.
        boolean variableSet = true;
        if (BR.tytoCareViewModel == variableId) {
            setTytoCareViewModel((org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTytoCareViewModel(@Nullable org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel TytoCareViewModel) {
        // Moves the slot-0 observer from the old model to the new one before storing it, so later
        // tytoEnabled notices come from the current model only.
        updateRegistration(0, TytoCareViewModel);
        this.mTytoCareViewModel = TytoCareViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.tytoCareViewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot; a true result tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeTytoCareViewModel((org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTytoCareViewModel(org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel TytoCareViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.tytoEnabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and clearing the flags under the lock means changes that arrive during this pass
        // set fresh bits and cause another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel tytoCareViewModel = mTytoCareViewModel;
        int tytoCareViewModelTytoEnabledVisibilityViewGONEViewVISIBLE = 0;
        boolean tytoCareViewModelTytoEnabled = false;

        // Any of 0x1, 0x2 or 0x4 recomputes. Example: flags 0x2 with tytoEnabled true gives
        // VISIBLE; a null model reads as false and gives GONE.
        if ((dirtyFlags & 0x7L) != 0) {

                    // read tytoCareViewModel != null ? tytoCareViewModel.getTytoEnabled() : false
                    tytoCareViewModelTytoEnabled = ((tytoCareViewModel != null) ? tytoCareViewModel.getTytoEnabled() : false);
            if((dirtyFlags & 0x7L) != 0) {
                if(tytoCareViewModelTytoEnabled) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                    // read tytoCareViewModel.tytoEnabled ? View.VISIBLE : View.GONE
                    tytoCareViewModelTytoEnabledVisibilityViewGONEViewVISIBLE = ((tytoCareViewModelTytoEnabled) ? (View.VISIBLE) : (View.GONE));
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.constraintLayoutTytoCareContainer.setVisibility(tytoCareViewModelTytoEnabledVisibilityViewGONEViewVISIBLE);
        }
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * any bind runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
