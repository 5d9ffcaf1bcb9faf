/*
 * Binds an ItemModel's text into the item's text view. setItem, or setVariable with id 178,
 * registers the model as observed field 0, and the model's notifications then arrive through
 * onFieldChange. Both paths mark bits in mDirtyFlags and request a rebind. executeBindings reads
 * the text and hands it, together with the view, to elroro.s3.d.f. The constructor's invalidateAll
 * guarantees one initial pass.
 */
package elroro.binding2;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.vaccine.ItemModel;

public class NoCovidVaccineItemBindingImpl extends NoCovidVaccineItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No view here is looked up by id, so mapBindings fills both slots without an id table.
        sViewsWithIds = null;
    }
    // views
    public final ConstraintLayout mboundView0;

    public NoCovidVaccineItemBindingImpl(elroro.r3.c bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    public NoCovidVaccineItemBindingImpl(elroro.r3.c bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (TextView) bindings[1]
            );
        this.text.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit. Assigning it discards other pending bits, all of
                // which 0x4 already covers in executeBindings.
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
        if (178 == variableId) {
            setItem((ItemModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(ItemModel Item) {
        // Local field 0 must match the case handled in onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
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
                return onChangeItem((ItemModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeItem(ItemModel Item, int fieldId) {
        // Id 0 signals any change on the model and sets 0x1, and id 45 sets 0x2; other ids are
        // ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 45) {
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
        Spanned itemText = null;
        ItemModel item = mItem;

        // Any of the bits 0x1, 0x2 or 0x4 triggers the update. A null item leaves itemText null,
        // which is still passed on, so clearing the model also updates the view.
        if ((dirtyFlags & 0x7L) != 0) {
                if (item != null) {
                    itemText = item.getText();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            elroro.s3.d.f(this.text, itemText);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
