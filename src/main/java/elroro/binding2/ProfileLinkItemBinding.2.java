/*
 * Binds a ChangePasswordViewModel item to a one-label layout and shows the item's password string
 * in that label. setItem, or a change the item reports through slot 0, sets bits in mDirtyFlags
 * and requests a rebind; executeBindings takes and clears the bits and, if any is set, re-reads
 * the password and sets the label.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.account.ChangePasswordViewModel;
import elroro.adapters.BindingAdapters;
import elroro.databinding.DataBindingComponent;

public class ProfileLinkItemBinding extends CardTitleBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Both are null, so there are no includes and no id-only entries, and mapBindings fills
        // the two indices, root and label, from the layout alone.
        sViewsWithIds = null;
    }
    public long mDirtyFlags = -1L;
    public final ConstraintLayout root;

    public ProfileLinkItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public ProfileLinkItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.label.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full pass; together with 0x1 (item) and 0x2 (field 76) it makes up
                // mask 0x7.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable id 178 sets the item; any other id returns false.
        if (178 == variableId) {
            setItem((ChangePasswordViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(ChangePasswordViewModel Item) {
        // Moves the slot-0 observer to the new item, so its changes arrive as onFieldChange(0,
        // ...) and reach onChangeItem.
        updateRegistration(0, Item);
        super.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((ChangePasswordViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeItem(ChangePasswordViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String itemPassword = null;
        ChangePasswordViewModel item = super.item;

        // Every bit is in mask 0x7, so any pending change re-reads the password, and a null item
        // binds null text to the label.
        if ((dirtyFlags & 0x7L) != 0) {
                if (item != null) {
                    itemPassword = item.getPassword();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            BindingAdapters.setText(this.label, itemPassword);
        }
    }
}
