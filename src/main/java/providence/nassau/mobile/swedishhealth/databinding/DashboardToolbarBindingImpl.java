// Maps dashboard_toolbar's views; the spinner shows while the dashboard view model reports loading
// (its loading flow is observed while the binding's lifecycle owner is started).
package providence.nassau.mobile.swedishhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBindingKtx;

import com.bradavel.praia_sdk_android.ui.dashboard.viewmodels.DashboardViewModel;

import providence.nassau.mobile.providencehealth.R;

/**
 * Observes the view model's loading state flow as local field 0 and shows the spinner while its
 * value is true. The title and buttons are only mapped.
 */
public class DashboardToolbarBindingImpl extends DashboardToolbarBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        // The root is missing from this table because it is taken from slot 0 as toolbarLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dashboard_title, 1);
        sViewsWithIds.put(R.id.dashboard_loading, 2);
        sViewsWithIds.put(R.id.btn_my_chart_messages, 3);
        sViewsWithIds.put(R.id.btn_options, 4);
    }

    private long mDirtyFlags = -1L;

    public DashboardToolbarBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root and four views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DashboardToolbarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the one observed field, the loading flow. Slot 0, the root, becomes
        // toolbarLayout.
        super(bindingComponent, root, 1, (FrameLayout) bindings[0], (TextView) bindings[1],
                (ProgressBar) bindings[2], (ImageButton) bindings[3], (ImageButton) bindings[4]);
        toolbarLayout.setTag(null);
        // Lets the root view be traced back to this binding.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets the flags to the single full-rebind bit.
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
        // No variable id is accepted here; the view model is set only through setViewModel.
        return false;
    }

    @Override
    public void setViewModel(DashboardViewModel viewModel) {
        // Registers the flow before replacing mViewModel, so the old view model's flow stops being
        // observed. A null view model clears the registration.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModel == null ? null : viewModel.getLoading());
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Each emission of the loading flow marks the binding dirty and asks for a rebind.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Ids of other fields are ignored.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flags are cleared without being read: every pass rebinds the spinner, whichever
            // bit was set.
            mDirtyFlags = 0;
        }
        DashboardViewModel viewModel = mViewModel;
        // Boolean.TRUE.equals treats a null value as false. With no view model, loading is false
        // and the spinner is GONE; when the flow holds true, the spinner is VISIBLE.
        boolean loading = viewModel != null && Boolean.TRUE.equals(viewModel.getLoading().getValue());
        dashboardLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
