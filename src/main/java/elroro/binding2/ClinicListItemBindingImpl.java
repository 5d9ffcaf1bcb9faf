/*
 * Binds a location card to four text views of a clinic list row, re-reading only the card values
 * whose properties changed. Setting the card, or a property notification from it, sets bits in
 * mDirtyFlags. executeBindings later takes and clears those bits and pushes each affected value
 * through TextBindingAdapter.setText. The constructor maps six views from the inflated root,
 * clears their binding tags and calls invalidateAll, so the first pass binds every view.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.adapters.TextBindingAdapter;
import elroro.component.DataBindingComponent;
import elroro.cards.LocationCard;

import providence.nassau.mobile.providencehealth.R;

public class ClinicListItemBindingImpl extends ClinicListItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by id rather than by binding tag; btnChevron goes to slot 5 of the mapped array
     * and is not bound to any value.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btnChevron, 5);
    }

    // one bit per changed property; the highest bit forces a full rebind
    public long mDirtyFlags = -1L;

    public ClinicListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a six-slot array, with slots 0 to 4 from the layout's binding tags and
        // slot 5 from sViewsWithIds, which the next constructor unpacks by position.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public ClinicListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 tells the base class to keep one observed-field slot, the one setViewModel
        // registers as local id 0.
        super(bindingComponent, root, 1, (ImageButton) bindings[5], (ConstraintLayout) bindings[0],
                (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[4]);
        // Clears the tags that mapBindings used to locate these views.
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.addressText.setTag(null);
        this.phoneText.setTag(null);
        this.distanceText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is bit 0x20, which every mask in executeBindings includes, so all four views are
            // rebound.
            mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the full-rebind bit, counts as pending; there are no included
        // bindings to ask.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (178 == variableId) {
            // Any other id is left unset and reported with false.
            setViewModel((LocationCard) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(LocationCard ViewModel) {
        // Registers this binding as a listener on the new card under local id 0, so that its
        // property changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((LocationCard) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a card property id to its own dirty bit. Id 0, the library's all-properties id, gives
     * 0x1, which every text mask includes. Ids 47, 86, 1 and 48 give 0x2, 0x4, 0x8 and 0x10. An
     * unknown id returns false and marks nothing.
     */
    public final boolean onViewModelChanged(LocationCard ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 47) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 86) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 48) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so bits set by a notification during this pass
            // are kept for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelSubtitle = null;
        String viewModelDistanceFormatDistance = null;
        String viewModelName = null;
        LocationCard ViewModel = mViewModel;
        String viewModelAddressText = null;

        // Each mask is 0x20 (full rebind) plus 0x1 (card replaced) plus one property bit; for
        // example, 0x23 includes 0x2 from property 47. If only property 86 changes, the flags are
        // 0x4, only 0x25 matches, and only getName is read. With a null card every local stays
        // null and the views are set to null.
        if ((dirtyFlags & 0x3fL) != 0) {


            if (((dirtyFlags & 0x23L) != 0) && (ViewModel != null)) {
                viewModelAddressText = ViewModel.formatAddress();
            }
            if (((dirtyFlags & 0x29L) != 0) && (ViewModel != null)) {
                viewModelSubtitle = ViewModel.getSubtitle();
            }
            if (((dirtyFlags & 0x31L) != 0) && (ViewModel != null)) {
                viewModelDistanceFormatDistance = ViewModel.formatDistance();
            }
            if (((dirtyFlags & 0x25L) != 0) && (ViewModel != null)) {
                viewModelName = ViewModel.getName();
            }
        }
        // nameText gets the name, addressText the subtitle (the clinic's address), phoneText the
        // formatted address.
        if ((dirtyFlags & 0x29L) != 0) {

            TextBindingAdapter.setText(this.addressText, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            TextBindingAdapter.setText(this.nameText, viewModelName);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            TextBindingAdapter.setText(this.phoneText, viewModelAddressText);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextBindingAdapter.setText(this.distanceText, viewModelDistanceFormatDistance);
        }
    }
}
