/*
 * Binds one local chat message row, copying the view model's message, name and time strings into
 * three text views. setViewModel and property change events set bits in mDirtyFlags and request a
 * rebind. executeBindings snapshots and clears the mask, then rewrites only the text views whose
 * own bit, the whole-model bit 0x1, or the invalidate bit 0x10 is set.
 */
package org.elroro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import org.elroro.BR;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel;

public class BxLayoutMessageItemLocalBindingImpl extends BxLayoutMessageItemLocalBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    private final RelativeLayout mboundView0;

    public BxLayoutMessageItemLocalBindingImpl(DataBindingComponent bindingComponent,
        View root) {
        // Four binding slots: 0 the RelativeLayout root, 1 time, 2 name, 3 message; the base
        // constructor takes the text views in message, name, time order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private BxLayoutMessageItemLocalBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // One local field slot, used to observe the view model.
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tags used to locate these views during mapping; invalidateAll then sets bit
        // 0x10 so the first pass fills all three texts.
        this.mboundView0.setTag(null);
        this.textViewMessage.setTag(null);
        this.textViewName.setTag(null);
        this.textViewTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only this binding's own mask counts, since the row includes no other layouts.
     */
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(MessageItemViewModel ViewModel) {
        // Moves the observer in slot 0 to the new model so its property changes reach
        // onChangeViewModel; bit 0x1 then makes every text refresh.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MessageItemViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(MessageItemViewModel ViewModel, int fieldId) {
        // Bits per property: time 0x2, name 0x4, message 0x8; BR._all sets 0x1, which every mask
        // below includes. Unknown field ids return false and schedule nothing.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == BR.time) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.name) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.message) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are swapped out under the lock, so a change that arrives during this pass
        // schedules another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageItemViewModel viewModel = mViewModel;
        java.lang.String viewModelTime = null;
        java.lang.String viewModelName = null;
        java.lang.String viewModelMessage = null;

        // Worked case: the name changes, setting 0x4; 0x4 matches 0x1f and 0x15 but not 0x19 or
        // 0x13, so only the name is read and written. A null viewModel leaves all three strings
        // null, and those nulls are passed to setText.
        if ((dirtyFlags & 0x1fL) != 0) {


                if ((dirtyFlags & 0x19L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.message
                            viewModelMessage = viewModel.getMessage();
                        }
                }
                if ((dirtyFlags & 0x15L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.name
                            viewModelName = viewModel.getName();
                        }
                }
                if ((dirtyFlags & 0x13L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.time
                            viewModelTime = viewModel.getTime();
                        }
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // The writes use the same masks as the reads, so a text view is set only when its
            // string was read above.
            TextViewBindingAdapter.setText(this.textViewMessage, viewModelMessage);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextViewBindingAdapter.setText(this.textViewName, viewModelName);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            TextViewBindingAdapter.setText(this.textViewTime, viewModelTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
