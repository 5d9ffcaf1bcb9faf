/*
 * Binds an OutageViewModel to the outage screen: its icon drawable goes to imgIcon and its message
 * to txtMessage, while txtTitle gets phone-link handling on each full rebind. Changes from the
 * model set bits in mDirtyFlags. executeBindings takes and clears those bits and refreshes only
 * the views whose bits are set. The constructor maps six views and calls invalidateAll, so the
 * first pass covers all of them.
 */
package elroro.binding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import elroro.adapters.BackgroundBindingAdapter;
import elroro.adapters.TextBindingAdapter;
import elroro.binding.BindingAdapters;
import elroro.component.DataBindingComponent;
import elroro.outage.OutageViewModel;

import providence.nassau.mobile.providencehealth.R;

public class FragmentOutageBindingImpl extends FragmentOutageBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * imgMiniError and txtTryAgainSoon are found by id into slots 4 and 5 and are not bound to any
     * value.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.imgMiniError, 4);
        sViewsWithIds.put(R.id.txtTryAgainSoon, 5);
    }

    // one bit per changed property; the highest bit forces a full rebind
    public long mDirtyFlags = -1L;
    public final NestedScrollView cardLayout;

    public FragmentOutageBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public FragmentOutageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are unpacked by position: 0 is the NestedScrollView root, 1 the icon, 2 the
        // message and 3 the title.
        super(bindingComponent, root, 1, (ImageView) bindings[4], (ImageView) bindings[1], (TextView) bindings[3],
                (TextView) bindings[2], (TextView) bindings[5]);
        // Only the four views found through binding tags have their tags cleared here.
        this.imgIcon.setTag(null);
        this.cardLayout = (NestedScrollView) bindings[0];
        this.cardLayout.setTag(null);
        this.txtTitle.setTag(null);
        this.txtMessage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is bit 0x8, present in both masks 0xb and 0xd and in the phone-link check, so
            // every view is bound.
            mDirtyFlags = 8;
        }
        requestRebind();
    }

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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (178 == variableId) {
            setViewModel((OutageViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(OutageViewModel ViewModel) {
        // Registers as a listener on the new model under local id 0; a null model makes the next
        // pass set a null icon and a null message.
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
                return onViewModelChanged((OutageViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Property id 0 (all properties) sets 0x1, id 64 sets 0x2 for the icon and id 62 sets 0x4 for
     * the message; any other id returns false.
     */
    public final boolean onViewModelChanged(OutageViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 64) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 62) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Clearing inside the lock keeps bits set by notifications during the pass for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Drawable viewModelIcon = null;
        String viewModelMessage = null;
        OutageViewModel ViewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is 0x8|0x2|0x1 and 0xd is 0x8|0x4|0x1. If only property 62 changes, the flags
            // are 0x4, so only the message is read and set.
            if (((dirtyFlags & 0xbL) != 0) && (ViewModel != null)) {
                viewModelIcon = ViewModel.getIcon();
            }
            if (((dirtyFlags & 0xdL) != 0) && (ViewModel != null)) {
                viewModelMessage = ViewModel.getMessage();
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            BackgroundBindingAdapter.setDrawable(this.imgIcon, viewModelIcon);
        }
        // applied only on a full rebind
        if ((dirtyFlags & 0x8L) != 0) {

            BindingAdapters.setPhoneLinks(this.txtTitle, true);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextBindingAdapter.setText(this.txtMessage, viewModelMessage);
        }
    }
}
