// Binding for dashboard_toolbar, the toolbar the main activity shows over the dashboard.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradavel.praia_sdk_android.ui.dashboard.viewmodels.DashboardViewModel;

import providence.nassau.mobile.providencehealth.R;

/**
 * Holds the toolbar's views and the dashboard view model; storing and observing the view model is
 * left to the implementation's setViewModel.
 */
public abstract class DashboardToolbarBinding extends ViewDataBinding {
    /**
     * This is the layout's root view, stored in slot 0.
     */
    public final FrameLayout toolbarLayout;
    public final TextView dashboardTitle;
    /**
     * The only view that the implementation binds to the view model.
     */
    public final ProgressBar dashboardLoading;
    public final ImageButton btnMyChartMessages;
    public final ImageButton btnOptions;

    /**
     * Null until setViewModel; with no view model the spinner stays hidden.
     */
    protected DashboardViewModel mViewModel;

    protected DashboardToolbarBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout toolbarLayout, TextView dashboardTitle, ProgressBar dashboardLoading,
            ImageButton btnMyChartMessages, ImageButton btnOptions) {
        super(bindingComponent, root, localFieldCount);
        this.toolbarLayout = toolbarLayout;
        this.dashboardTitle = dashboardTitle;
        this.dashboardLoading = dashboardLoading;
        this.btnMyChartMessages = btnMyChartMessages;
        this.btnOptions = btnOptions;
    }

    /**
     * Implementations register the view model's loading flow, store the view model and schedule a
     * rebind.
     */
    public abstract void setViewModel(DashboardViewModel viewModel);

    public DashboardViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates with no parent and does not attach the view, so the caller must place the returned
     * root in a container itself.
     */
    public static DashboardToolbarBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.dashboard_toolbar, null, false);
    }
}
