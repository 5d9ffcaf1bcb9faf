// Maps layout_username_input's views; the fragment reads and watches the text itself.
package providence.nassau.mobile.swedishhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import providence.nassau.mobile.providencehealth.R;

public class LayoutUsernameInputBindingImpl extends LayoutUsernameInputBinding {
    /**
     * Maps the id input_text to slot 1 of the array mapBindings fills; slot 0 is always the root,
     * so the root needs no entry.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.input_text, 1);
    }

    public LayoutUsernameInputBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Two slots: the root box and the edit text. Null means the layout has no included
        // layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private LayoutUsernameInputBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextInputLayout) bindings[0], (TextInputEditText) bindings[1]);
        // Clears the layout tag that was left on the root now that it has been mapped.
        textInputLayout.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        setRootTag(root);
        // There is nothing to bind, so this only schedules an empty pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since executeBindings never has work to do.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so every id is refused and nothing is stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered (field count 0), so this is never asked to handle a change.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
