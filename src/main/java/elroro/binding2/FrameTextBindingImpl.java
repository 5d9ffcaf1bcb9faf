/*
 * Keeps two text views in step with a DualTextViewModel by recording pending work as bits in
 * dirtyFlags. setCard and onChangeCard set bits and ask for a rebind, and executeBindings takes
 * and clears the bits, then reads only the getters those bits feed. Bit 1 means a new card, bits 2
 * and 4 mean its field ids 26 and 25 changed, and bit 8 is the full refresh set by invalidateAll.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import elroro.binding.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.viewmodel.DualTextViewModel;

public class FrameTextBindingImpl extends NoCovidVaccineBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = null;
    // dirty flags
    public long dirtyFlags = -1L;
    public final FrameLayout container;

    public FrameTextBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    /**
     * Field id 0 stands for the whole card and sets bit 1, which both view masks include. Any id
     * other than 0, 26 or 25 returns false and sets no bit.
     */
    public final boolean onChangeCard(DualTextViewModel card1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        if (fieldId == 26) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        if (fieldId == 25) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    public void setCard(DualTextViewModel card) {
        // Moves the slot 0 observer to the new card, so its later field changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, card);
        this.model = card;
        synchronized(this) {
            // dirty flag
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copy and clear under the lock, so a change that lands while the views are updated
            // sets fresh bits for the next pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DualTextViewModel model = this.model;
        String second = null;
        String first;
        if ((0xfL & dirtyFlags) != 0L) {
            // Mask 0xb is bits 1, 2 and 8, so a new card, field 26 or a full refresh re-reads
            // first, and field 25 alone (bit 4) does not. A null card passes null to setText.
            first = (dirtyFlags & 0xbL) != 0L && model != null ? model.getFirst() : null;
            if ((dirtyFlags & 0xdL) != 0L && model != null) {
                second = model.getSecond();
            }
        } else {
            first = null;
        }
        if ((0xdL & dirtyFlags) != 0L) {
            BindingAdapters.setText(this.secondText, second);
        }
        if ((dirtyFlags & 0xbL) != 0L) {
            BindingAdapters.setText(this.firstText, first);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs. Bit 8 is in both masks, so it alone refreshes both texts,
            // and it replaces the -1 start value when the constructor calls this.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeCard((DualTextViewModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (178 == variableId) {
            setCard((DualTextViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public FrameTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[2]
                , (TextView) bindings[1]
                );
        this.container = (FrameLayout) bindings[0];
        this.container.setTag(null);
        this.secondText.setTag(null);
        this.firstText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
