/*
 * Binds the virtual visit chat layout by finding the toolbar, title, back button, message list,
 * input field, send button and typing indicator by id, then handing them to the base binding's
 * fields. mDirtyFlags tracks pending work: bit 1 means the view model changed and bit 2 means a
 * full invalidate. No view here takes a value from the view model, so executeBindings only clears
 * those bits.
 */
package org.elroro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.DataBindingComponent;

import org.elroro.BR;
import org.elroro.R;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.VirtualVisitChatViewModel;

public class BxLayoutVirtualVisitChatBindingImpl extends BxLayoutVirtualVisitChatBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is absent because it holds the
     * root container, which is found through its tag rather than an id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set. The constructor's invalidateAll then narrows it to the
     * full-invalidate bit 2.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.txtToolbarTitle, 2);
        sViewsWithIds.put(R.id.btnBack, 3);
        sViewsWithIds.put(R.id.chatMessageRecyclerView, 4);
        sViewsWithIds.put(R.id.chatInput, 5);
        sViewsWithIds.put(R.id.buttonSend, 6);
        sViewsWithIds.put(R.id.chatTypingState, 7);
    }

    public BxLayoutVirtualVisitChatBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        // mapBindings fills an eight-entry array: slot 0 is the root, and slots 1 to 7 are the ids
        // registered in the static block.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private BxLayoutVirtualVisitChatBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slots are passed in the base constructor's order, not slot order; for example, the back
        // button from slot 3 comes first. The 1 is the number of observable local fields this
        // binding tracks.
        super(dataBindingComponent, view, 1, (ImageView) bindings[3], (Button) bindings[6], (LinearLayout) bindings[0], (EditText) bindings[5], (RecyclerView) bindings[4], (TextView) bindings[7], (ConstraintLayout) bindings[1], (TextView) bindings[2]);
        // Clears the tag the root carried for mapBindings, and setRootTag then ties this binding
        // to the root view.
        this.chatContainer.setTag(null);
        setRootTag(view);
        // Marks everything dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    private boolean onChangeViewModel(VirtualVisitChatViewModel virtualVisitChatViewModel, int fieldId) {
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
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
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
        // Only local field 0, the view model, is tracked; any other slot reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((VirtualVisitChatViewModel) object, fieldId);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for any variable id other than viewModel, so the caller can tell this
        // layout does not declare it.
        if (BR.viewModel == variableId) {
            setViewModel((VirtualVisitChatViewModel) variable);
            return true;
        }
        return false;
    }

    @Override // org.elroro.databinding.BxLayoutVirtualVisitChatBinding
    public void setViewModel(VirtualVisitChatViewModel virtualVisitChatViewModel) {
        // Stores the reference without setting a dirty bit or requesting a rebind; executeBindings
        // has nothing to apply from it.
        this.mViewModel = virtualVisitChatViewModel;
    }
}
