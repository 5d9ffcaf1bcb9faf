// Maps debug_setting's two switches; the layout binds no variables.
package providence.nassau.mobile.swedishhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

/**
 * Maps the root and two switches and binds nothing; every binding method either does nothing or
 * returns false.
 */
public class DebugSettingBindingImpl extends DebugSettingBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.primaryDebugSwitch, 1);
        sViewsWithIds.put(R.id.secondaryDebugSwitch, 2);
    }

    public DebugSettingBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots, which are the root and the two switches, and no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DebugSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields, so nothing here ever reacts to changes.
        super(bindingComponent, root, 0, (CompoundButton) bindings[1], (CompoundButton) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // No invalidateAll call follows, since there is nothing to bind.
        setRootTag(root);
    }

    /**
     * Empty, so no pass is ever requested.
     */
    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since there are no dirty flags.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Empty, since the layout binds no expressions.
     */
    @Override
    protected void executeBindings() {
    }
}
