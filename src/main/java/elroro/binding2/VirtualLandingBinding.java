/*
 * Holds the views of a landing screen: a submit button, progress bar, icon, scroll view, three
 * text views and a nested binding for an included toolbar. It also carries a region view model
 * that a subclass binds through setViewModel. inflate creates the layout with no parent and leaves
 * it unattached, using the default component unless the deprecated overload passes one. Views are
 * reached through final fields fixed when the binding is built.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;
import com.bradavel.dashboardbasemodule.utils.ThemedIconView;

import elroro.databinding.BindingComponentProvider;
import elroro.virtualvisit.viewmodel.RegionViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class VirtualLandingBinding extends ViewDataBinding {
    public final ThemedButton submitButton;
    public final ProgressBar progressBar;
    public final ThemedIconView iconView;
    /**
     * A nested binding rather than a view, so the toolbar's own views are reached through it.
     */
    public final ImageInputBinding toolbarBinding;
    public final NestedScrollView scrollView;
    public final TextView titleText;
    public final TextView messageText;
    public final TextView consentText;
    public RegionViewModel mViewModel;

    public VirtualLandingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ThemedButton submitButton
        , ProgressBar progressBar
        , ThemedIconView iconView
        , ImageInputBinding toolbarBinding
        , NestedScrollView scrollView
        , TextView titleText
        , TextView messageText
        , TextView consentText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.progressBar = progressBar;
        this.iconView = iconView;
        this.toolbarBinding = toolbarBinding;
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.messageText = messageText;
        this.consentText = consentText;
    }

    public abstract void setViewModel(RegionViewModel viewModel);

    public static VirtualLandingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, BindingComponentProvider.getDefaultComponent());
    }

    @Deprecated
    public static VirtualLandingBinding inflate(LayoutInflater inflater, Object component) {
        // The caller must attach the returned root, since it is inflated with a null parent and
        // attachToRoot false.
        return (VirtualLandingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bx_fragment_virtual_landing, null, false, component);
    }
}
