/*
 * Binds a vaccination card view to a VaccinationCardModel held in observer slot 0 and sends card
 * clicks back to it. setItem and onChangeItem set bits in dirtyFlags: 1 for a new item, 2, 4 and 8
 * for field ids 177, 158 and 45, and 0x10 for a full refresh. executeBindings snapshots the bits
 * and reads only the getters each bit feeds. The click listener is created once in the constructor
 * and attached to the card only on a full refresh.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import java.util.Date;

import elroro.binding.BindingAdapters;
import elroro.binding3.DateBindings;
import elroro.binding3.ImageBindings;
import elroro.callback.ClickCallback;
import elroro.databinding.DataBindingComponent;
import elroro.vaccination.VaccinationCardModel;
import elroro.visibility.VisibilityAdapters;

import providence.nassau.mobile.providencehealth.R;

public class VaccinationCardBindingImpl extends VaccinationCardBinding implements ClickCallback.Listener {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    // dirty flags
    public long dirtyFlags = -1L;
    public final CardView cardView;
    public final View.OnClickListener onClickListener;

    static {
        // These two layouts take no binding expressions, so they are found by id and land in slots
        // 6 and 7 of the mapped array.
        viewsWithIds.put(R.id.itemLayout, 6);
        viewsWithIds.put(R.id.layoutDescription, 7);
    }

    public VaccinationCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg0) {
        // localize variables for thread safety
        VaccinationCardModel item = this.mVaccinationCard;
        // The card is read once into a local, so the check and the call see the same object. With
        // no card set, a click does nothing, and sourceId is not consulted.
        if (item != null) {
            item.onCardClicked();
        }
    }

    /**
     * Field id 0 stands for the whole card and sets bit 1, which every mask includes. Ids other
     * than 0, 177, 158 and 45 return false and set nothing.
     */
    public final boolean onChangeItem(VaccinationCardModel item1, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                return true;
            }
        }
        if (fieldId == 177) {
            synchronized (this) {
                dirtyFlags |= 2L;
                return true;
            }
        }
        if (fieldId == 158) {
            synchronized (this) {
                dirtyFlags |= 4L;
                return true;
            }
        }
        if (fieldId == 45) {
            synchronized (this) {
                dirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    public void setItem(VaccinationCardModel item) {
        // Moves the slot 0 observer to the new card, so its changes reach onChangeItem.
        updateRegistration(0, item);
        this.mVaccinationCard = item;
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
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean statusVisible = false;
        VaccinationCardModel item = this.mVaccinationCard;
        String iconUrl;
        String description;
        Date dueDate;
        String title;
        if ((0x1fL & dirtyFlags) != 0L) {
            // 0x11 is bit 1 plus 0x10, so the icon and due date change only with a new card or a
            // refresh, never through an observed field id.
            if ((dirtyFlags & 0x11L) != 0L && item != null) {
                iconUrl = item.getIconUrl();
                dueDate = item.getDueDate();
            } else {
                iconUrl = null;
                dueDate = null;
            }
            if ((dirtyFlags & 0x13L) != 0L) {
                // 0x13 adds field 177. safeUnbox turns a null Boolean or a null card into false.
                statusVisible = ViewDataBinding.safeUnbox(item != null ? item.getStatusVisible() : null);
            }
            // The title uses 0x15 (adding field 158) and the description uses 0x19 (adding field
            // 45).
            title = (dirtyFlags & 0x15L) != 0L && item != null ? item.getTitle() : null;
            description = (dirtyFlags & 0x19L) != 0L && item != null ? item.getDescription() : null;
        } else {
            dueDate = null;
            iconUrl = null;
            description = null;
            title = null;
        }
        if ((0x13L & dirtyFlags) != 0L) {
            VisibilityAdapters.setVisible(this.statusIcon, statusVisible);
        }
        if ((0x11L & dirtyFlags) != 0L) {
            ImageBindings.loadImage(this.iconView, iconUrl);
            DateBindings.bindFormattedDate(this.detailView, dueDate);
        }
        if ((0x10L & dirtyFlags) != 0L) {
            // Bit 0x10 is set only by invalidateAll, so the listener is attached on the first pass
            // after construction and on later refreshes, not on item changes.
            this.cardView.setOnClickListener(this.onClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            BindingAdapters.setText(this.subtitleView, description);
        }
        if ((dirtyFlags & 0x15L) != 0L) {
            BindingAdapters.setText(this.titleView, title);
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
            // 16 is 0x10. Assigning it also replaces the -1 start value.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeItem((VaccinationCardModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (178 == variableId) {
            setItem((VaccinationCardModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public VaccinationCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ImageView) bindings[2]
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[6]
                , (ConstraintLayout) bindings[7]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[3]
                );
        this.statusIcon.setTag(null);
        this.iconView.setTag(null);
        // The root card at slot 0 is not passed to the superclass, so this class keeps it in its
        // own field.
        this.cardView = (CardView) bindings[0];
        this.cardView.setTag(null);
        this.detailView.setTag(null);
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        this.onClickListener = new ClickCallback(this, 1);
        // Comes after the listener is created, so the full pass it requests attaches a non-null
        // listener.
        invalidateAll();
    }
}
