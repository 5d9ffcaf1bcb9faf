/*
 * Abstract holder for the main activity layout's views and its current AuthViewModel.
 * MyChartActivityBinding supplies the views through this constructor and implements setViewModel.
 * That method stores the model in viewModel, where executeBindings reads it.
 */
package elroro.binding2;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import elroro.app.setup.AuthViewModel;

public abstract class MyChartBaseBinding extends ViewDataBinding {

    public final FrameLayout mainContainer;
    public final ImageView bannerImage;
    public final FrameLayout bannerContainer;
    /**
     * The included banner layout is held as its own binding. The subclass forwards the lifecycle
     * owner, invalidation and pending-binding checks to it.
     */
    public final ItemDetailBinding bannerLayout;
    public final ConstraintLayout rootLayout;
    public final WebView myChartWebView;
    public final FragmentContainerView navHostFragment;
    public final ConstraintLayout bottomNav;
    public final TextView titleText;
    /**
     * Not set by the constructor; it stays null until setViewModel stores a model.
     */
    public AuthViewModel viewModel;

    public MyChartBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        FrameLayout mainContainer, ImageView bannerImage, FrameLayout bannerContainer,
        ItemDetailBinding bannerLayout, ConstraintLayout rootLayout, WebView myChartWebView,
        FragmentContainerView navHostFragment, ConstraintLayout bottomNav, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainContainer = mainContainer;
        this.bannerImage = bannerImage;
        this.bannerContainer = bannerContainer;
        this.bannerLayout = bannerLayout;
        this.rootLayout = rootLayout;
        this.myChartWebView = myChartWebView;
        this.navHostFragment = navHostFragment;
        this.bottomNav = bottomNav;
        this.titleText = titleText;
    }

    public abstract void setViewModel(AuthViewModel viewModel);

    /**
     * Returns whatever was last stored, or null before the first setViewModel call.
     */
    public AuthViewModel getViewModel() {
        return viewModel;
    }
}
