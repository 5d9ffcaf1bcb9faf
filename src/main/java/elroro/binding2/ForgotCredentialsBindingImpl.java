/*
 * Concrete binding for a linear layout holding two text views, forgot-username at index 1 and
 * forgot-password at index 2, with no variables or observed fields to bind. Its dirty-flag cycle
 * only records that one initial pass is pending and clears that flag when executeBindings runs.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import providence.nassau.mobile.providencehealth.R;

public class ForgotCredentialsBindingImpl extends TextPairBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtForgotUsername, 1);
        sViewsWithIds.put(R.id.txtForgotPassword, 2);
    }
    // views
    public final LinearLayout mboundView0;

    public ForgotCredentialsBindingImpl(elroro.r3.c bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public ForgotCredentialsBindingImpl(elroro.r3.c bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches onFieldChange, which handles no field.
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; it keeps hasPendingBindings true until executeBindings
                // runs.
                mDirtyFlags = 0x1L;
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
        // Every variable id is reported as set and no value is stored, because this binding
        // declares no variables.
        boolean variableSet = true;
            return variableSet;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No view is updated here; the pass only zeroes the flags so that hasPendingBindings turns
        // false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
