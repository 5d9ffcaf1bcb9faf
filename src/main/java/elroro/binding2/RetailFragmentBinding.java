/*
 * Declares the retail screen's views: a nested binding for an included web-content layout, a
 * submit button, a progress bar, next and back floating buttons, a frame container and the
 * coordinator layout. inflate fetches the default binding component and delegates to the
 * deprecated inflateWithComponent. That method inflates with no parent and without attaching, so
 * the caller places the root view. The RetailViewModel arrives through the abstract setViewModel.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedFABButton;
import com.bradavel.dashboardbasemodule.utils.ThemedRoundedButton;

import elroro.bindingcore.BindingComponentProvider;
import elroro.retail.RetailViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class RetailFragmentBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final CoordinatorLayout coordinatorLayout;
    public final ThemedFABButton fabBack;
    public final ThemedFABButton fabNext;
    /**
     * Binding of the included layout; its views are reached through this object rather than as
     * fields of this class.
     */
    public final WebContentBinding includedBinding;
    public final ProgressBar progressBar;
    public final ThemedRoundedButton submitButton;
    public RetailViewModel viewModel;

    public abstract void setViewModel(RetailViewModel viewModel);

    @Deprecated
    public static RetailFragmentBinding inflateWithComponent(LayoutInflater layoutInflater, Object bindingComponent) {
        // The cast holds only when inflateInternal returns a binding of this type or a subclass
        // for this layout.
        return (RetailFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.bx_fragment_retail, null, false, bindingComponent);
    }

    public static RetailFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, BindingComponentProvider.getDefaultComponent());
    }

    /**
     * Stores the views and nested binding found by the concrete binding; the base constructor
     * receives the root and local field count.
     */
    public RetailFragmentBinding(Object bindingComponent, View root, int localFieldCount, WebContentBinding includedBinding, ThemedRoundedButton submitButton, ProgressBar progressBar, ThemedFABButton fabNext, ThemedFABButton fabBack, FrameLayout container, CoordinatorLayout coordinatorLayout) {
        super(bindingComponent, root, localFieldCount);
        this.includedBinding = includedBinding;
        this.submitButton = submitButton;
        this.progressBar = progressBar;
        this.fabNext = fabNext;
        this.fabBack = fabBack;
        this.container = container;
        this.coordinatorLayout = coordinatorLayout;
    }
}
