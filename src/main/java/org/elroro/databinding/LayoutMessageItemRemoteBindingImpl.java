/*
 * Keeps the message, name and time text views in step with a MessageItemViewModel by recording
 * changed properties in a bitmask and applying only those on the next binding pass. setViewModel
 * and the observable callback set bits, and requestRebind schedules a pass. executeBindings takes
 * and clears the mask under the object's lock, then reads getters and writes text only for the
 * views those bits affect. invalidateAll sets the bit that forces every view to refresh.
 */
package org.elroro.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import org.elroro.BR;

public class LayoutMessageItemRemoteBindingImpl extends LayoutMessageItemRemoteBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * No views are looked up by id for this layout, so both tables stay null.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout mboundView0;

    public LayoutMessageItemRemoteBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns four slots: the root at index 0 and the three text views after it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private LayoutMessageItemRemoteBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Index order decides the fields: slot 3 becomes the message, slot 2 the name and slot 1
        // the time. The count of one reserves observable slot 0 for the view model.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing the tags after mapping removes the markers used to find the views, and
        // setRootTag then tags the root with this binding.
        this.mboundView0.setTag(null);
        this.textViewMessage.setTag(null);
        this.textViewName.setTag(null);
        this.textViewTime.setTag(null);
        setRootTag(root);
        // Sets flag 4 so that the first pass writes all three texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because flag 4 alone covers every view: each mask in
                // executeBindings includes 0x10.
                mDirtyFlags = 0x10L;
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
            setViewModel((org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel ViewModel) {
        // Registers the new object in observable slot 0 so its property changes reach
        // onFieldChange. Flag 0 then forces all three getters to be read again.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel ViewModel, int fieldId) {
        // Each property maps to one bit. Returning true tells the caller a rebind is needed, while
        // an unknown field id returns false and leaves the flags unchanged.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.time) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.message) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask together means that changes arriving during the pass set
        // fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelMessage = null;
        java.lang.String viewModelName = null;
        java.lang.String viewModelTime = null;
        org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel viewModel = mViewModel;

        // Each mask is the property bit plus flag 0 and flag 4. For example, a name change gives
        // dirtyFlags 0x4; only 0x15 matches, so only getName runs and only textViewName is
        // written. A null view model leaves the strings null, and the texts are set to null.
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

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewMessage, viewModelMessage);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewName, viewModelName);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTime, viewModelTime);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel._all
        flag 1 (0x2L): viewModel.time
        flag 2 (0x4L): viewModel.name
        flag 3 (0x8L): viewModel.message
        flag 4 (0x10L): null
    flag mapping end*/
}
