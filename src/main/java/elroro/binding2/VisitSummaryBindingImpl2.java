/*
 * Binds a VisitSummaryViewModel's date text and cost text to two text views of a visit summary
 * payment layout. Setting the model, or a notification from it, sets bits in mDirtyFlags.
 * executeBindings takes and clears those bits, re-reads only the values whose bits are set and
 * passes each to TextBindingAdapter.setText. The constructor maps five views and calls
 * invalidateAll, so both texts are bound on the first pass.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.adapters.TextBindingAdapter;
import elroro.component.DataBindingComponent;
import elroro.visitsummary.VisitSummaryViewModel;

import providence.nassau.mobile.providencehealth.R;

public class VisitSummaryBindingImpl2 extends VisitSummaryPaymentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * txtTitle and txtCostLabel are found by id into slots 3 and 4 and receive no bound value.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.txtTitle, 3);
        sViewsWithIds.put(R.id.txtCostLabel, 4);
    }

    // one bit per changed property; the highest bit forces a full rebind
    public long mDirtyFlags = -1L;

    public VisitSummaryBindingImpl2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    public VisitSummaryBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root; the three views whose tags are cleared below come from binding tags,
        // and slots 3 and 4 come from sViewsWithIds.
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[0], (TextView) bindings[4],
                (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[3]);
        this.rootLayout.setTag(null);
        this.amountText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 8 is bit 0x8, included in both 0xb and 0xd, so both texts are set.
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
            setViewModel((VisitSummaryViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(VisitSummaryViewModel ViewModel) {
        // Registers under local id 0, so property changes come back through onFieldChange.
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
                return onViewModelChanged((VisitSummaryViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Property id 0 (all properties) sets 0x1, which both masks include. Id 92 sets 0x2 for the
     * date and id 87 sets 0x4 for the cost; any other id returns false.
     */
    public final boolean onViewModelChanged(VisitSummaryViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 92) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 87) {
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
            // Taking and clearing the flags under the lock keeps bits set during this pass for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelDateText = null;
        String viewModelCostText = null;
        VisitSummaryViewModel ViewModel = mViewModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xb is 0x8|0x2|0x1 and 0xd is 0x8|0x4|0x1. If only property 92 changes, the flags
            // are 0x2, so only getDateText runs and only dateText is set. A null model leaves both
            // strings null.
            if (((dirtyFlags & 0xbL) != 0) && (ViewModel != null)) {
                viewModelDateText = ViewModel.getDateText();
            }
            if (((dirtyFlags & 0xdL) != 0) && (ViewModel != null)) {
                viewModelCostText = ViewModel.getCostText();
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // The cost text goes to amountText.
            TextBindingAdapter.setText(this.amountText, viewModelCostText);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextBindingAdapter.setText(this.dateText, viewModelDateText);
        }
    }
}
