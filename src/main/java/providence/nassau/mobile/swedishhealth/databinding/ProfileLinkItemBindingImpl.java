// Maps bx_profile_link_item: the row shows its item's title in the item's action colour,
// underlined when the item is drawn as a link.
package providence.nassau.mobile.swedishhealth.databinding;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import providence.nassau.mobile.swedishhealth.mvvm.ui.account.profile.ProfileItem;

public class ProfileLinkItemBindingImpl extends ProfileLinkItemBinding {
    /**
     * Every bit is set until the constructor narrows the flags to bit 0, which stands for the
     * item.
     */
    private long mDirtyFlags = -1L;

    public ProfileLinkItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot: the root is the title TextView itself, so no id map is needed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private ProfileLinkItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero watched fields, so changes inside an item never trigger a redraw by themselves.
        super(bindingComponent, root, 0, (TextView) bindings[0]);
        // Clears the layout tag left on the root after mapping.
        profileLinkTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void setViewModel(ProfileItem viewModel) {
        // Nothing is registered for change notices here; to redraw after an item changes, set the
        // item again.
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is registered, so no change is handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ProfileItem item = mViewModel;
        // Without a dirty flag or an item, the row keeps whatever it last showed.
        if ((dirtyFlags & 0x1L) == 0 || item == null) return;
        profileLinkTitle.setText(item.getTitle());
        // The colour comes from the item's action text, not from the layout.
        profileLinkTitle.setTextColor(item.getActionText().getColor());
        // Reads the current flags so only the underline bit changes. For example, flags 0x1 become
        // 0x9 when underlined; 0x9 goes back to 0x1 when not. Clearing the bit matters when the
        // same binding is given another item, because otherwise an underline from an earlier item
        // would stay.
        int flags = profileLinkTitle.getPaintFlags();
        profileLinkTitle.setPaintFlags(item.getActionText().getUnderlined()
                ? flags | Paint.UNDERLINE_TEXT_FLAG : flags & ~Paint.UNDERLINE_TEXT_FLAG);
    }
}
