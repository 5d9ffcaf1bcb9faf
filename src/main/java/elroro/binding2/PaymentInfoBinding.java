/*
 * Binds the payment information header layout: the root layout is in slot 0, and four views found
 * by resource id are in slots 1 to 4. setVariable routes id 178 to setPaymentViewModel, which
 * stores the model in the inherited progressIndicator field. invalidateAll sets 0x2, and a
 * whole-object notification sets 0x1. executeBindings only clears the flags under the lock, so
 * hasPendingBindings is false after any pass.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingComponent;
import elroro.payment.PaymentOptionViewModel;

import providence.nassau.mobile.providencehealth.R;

public class PaymentInfoBinding extends LayoutHeaderBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * None of these views carries a binding tag, so all four are located by id. This is also why
     * the constructor clears the tag on the root layout only.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.txtTitle, 1);
        sViewsWithIds.put(R.id.txtPaymentDetailsInsurance, 2);
        sViewsWithIds.put(R.id.txtPaymentDetailsInsuranceText, 3);
        sViewsWithIds.put(R.id.editPaymentInfo, 4);
    }
    public long mDirtyFlags = -1;

    public PaymentInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Size 5 covers slot 0 for the root plus slots 1 to 4 filled from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public PaymentInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (AppCompatImageView) bindings[4]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Any id other than 178 returns false. A value of the wrong type fails the cast.
        if (178 == variableId) {
            setPaymentViewModel((PaymentOptionViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setPaymentViewModel(PaymentOptionViewModel PaymentViewModel) {
        this.progressIndicator = PaymentViewModel;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return updatePaymentFlags((PaymentOptionViewModel) object, fieldId);
        }
        return false;
    }

    public final boolean updatePaymentFlags(PaymentOptionViewModel viewModel, int fieldId) {
        // Only fieldId 0, meaning all properties changed, is recognised. Every other id returns
        // false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
