// Maps bx_layout_banner's views; its content is set by the including binding.
package providence.nassau.mobile.swedishhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class BxLayoutBannerBindingImpl extends BxLayoutBannerBinding {
    /**
     * Slot 0 is the root; the content view and the close button land in slots 1 and 2.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.banner_content, 1);
        sViewsWithIds.put(R.id.btn_banner_close, 2);
    }

    public BxLayoutBannerBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots and no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private BxLayoutBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: nothing here registers for changes, so onFieldChange never has
        // work to do.
        super(bindingComponent, root, 0, (TextView) bindings[1], (ImageButton) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Requests a pass, but with no flags and an empty executeBindings that pass changes
        // nothing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // There are no dirty flags to set; this only schedules a pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so the including binding's hasPendingBindings depends on its own flags
        // alone.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never asks for a rebind, since no field is registered.
        return false;
    }

    /**
     * Left empty: the banner's text and root visibility are written by
     * BxActivityMainBindingImpl.executeBindings.
     */
    @Override
    protected void executeBindings() {
    }
}
