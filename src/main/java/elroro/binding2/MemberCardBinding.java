/*
 * Binds a member-card layout to one observable ProviderViewModel and shows its name and value in
 * two text views. setProvider and property-change callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later clears the bits and rewrites only the text view whose
 * mask was hit. The title and member-id label are located by id but not bound.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import elroro.provider.ProviderViewModel;

import providence.nassau.mobile.providencehealth.R;

public class MemberCardBinding extends VisitSummaryInsuranceBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 and 4 hold views found by id rather than by binding tag. They are passed to the
     * superclass but not written here.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Bits: 0x1 provider replaced, 0x2 field 69, 0x4 field 82, 0x8 full refresh.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.txtTitle, 3);
        sViewsWithIds.put(R.id.txtMemberIdLabel, 4);
    }

    public MemberCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public final boolean onChangeProvider(ProviderViewModel provider, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 69) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 82) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    public void setProvider(ProviderViewModel provider) {
        // Local field 0 observes the provider, so its notifications arrive in onChangeProvider.
        updateRegistration(0, provider);
        this.mProvider = provider;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ProviderViewModel provider = this.mProvider;
        String providerName = null;
        String providerValue = null;
        if ((0xfL & dirtyFlags) != 0L) {
            // Example: if only field 82 changed (0x4), mask 0xd hits and the name is re-read,
            // while 0xb misses and the value text is left alone. A null provider writes null text.
            if ((dirtyFlags & 0xdL) != 0L && provider != null) {
                providerName = provider.getName();
            }
            if ((dirtyFlags & 0xbL) != 0L && provider != null) {
                providerValue = provider.getValue();
            }
        }
        if ((0xdL & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.memberIdText, providerName);
        }
        if ((dirtyFlags & 0xbL) != 0L) {
            TextViewBindingAdapter.setText(this.valueText, providerValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 satisfies both text masks, so the next pass rewrites both views.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeProvider((ProviderViewModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // 178 is the only variable this layout accepts. Other ids return false.
        if (178 == variableId) {
            setProvider((ProviderViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public MemberCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order must match the superclass constructor. Slot 0 is the root, and slots 3 and 4
        // are the views mapped by id.
        super(bindingComponent, root, 1
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[1]
        , (TextView) bindings[3]
        );
        this.rootLayout.setTag(null);
        this.memberIdText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
