/*
 * Holds the toolbar layout's views and a settings view model, and inflates that layout; a subclass
 * supplies setViewModel. Both inflate methods create the layout with no parent and leave it
 * unattached, so the caller must add the returned root to a view hierarchy.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.BindingComponentProvider;
import elroro.settings.SettingsViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class DashboardToolbarBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final ImageView logo;
    public final ConstraintLayout root;
    public final TextView titleText;
    public final TextView subtitleText;
    public SettingsViewModel mViewModel;

    public DashboardToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , ImageView logo
        , ConstraintLayout root
        , TextView titleText
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.logo = logo;
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(SettingsViewModel viewModel);

    public static DashboardToolbarBinding inflate(LayoutInflater inflater) {
        // Uses the default component from BindingComponentProvider; the deprecated overload takes
        // the component explicitly.
        return inflate(inflater, BindingComponentProvider.getDefaultComponent());
    }

    @Deprecated
    public static DashboardToolbarBinding inflate(LayoutInflater inflater, Object component) {
        return (DashboardToolbarBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bx_layout_dashboard_toolbar, null, false, component);
    }
}
