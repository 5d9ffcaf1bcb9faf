// Binding for bx_activity_main: the main activity's toolbar, banner, nav host, MyChart container
// and bottom-navigation holder, with the banner view model as its variable.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import providence.nassau.mobile.swedishhealth.mvvm.ui.banner.BannerViewModel;

/**
 * The concrete class is BxActivityMainBindingImpl, which AppDataBinderMapper creates for
 * bx_activity_main; views are reached through these public fields.
 */
public abstract class BxActivityMainBinding extends ViewDataBinding {
    public final FrameLayout toolbar;
    public final FrameLayout toolbarContainer;
    public final ImageButton btnBack;
    public final TextView toolbarTitle;
    /**
     * The banner is a nested binding from an included layout, so its own views are reached as
     * banner's fields, not as fields of this class.
     */
    public final BxLayoutBannerBinding banner;
    public final FragmentContainerView navHostFragment;
    public final FrameLayout myChartContainer;
    public final FrameLayout bottomNav;

    /**
     * Stays null until setBannerViewModel is called, so getBannerViewModel returns null before
     * that.
     */
    protected BannerViewModel mBannerViewModel;

    protected BxActivityMainBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout toolbar, FrameLayout toolbarContainer, ImageButton btnBack, TextView toolbarTitle,
            BxLayoutBannerBinding banner, FragmentContainerView navHostFragment,
            FrameLayout myChartContainer, FrameLayout bottomNav) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.toolbarContainer = toolbarContainer;
        this.btnBack = btnBack;
        this.toolbarTitle = toolbarTitle;
        this.banner = banner;
        this.navHostFragment = navHostFragment;
        this.myChartContainer = myChartContainer;
        this.bottomNav = bottomNav;
    }

    /**
     * Abstract here: the subclass decides how the model reaches the views, and the getter returns
     * whatever it keeps in mBannerViewModel.
     */
    public abstract void setBannerViewModel(BannerViewModel bannerViewModel);

    public BannerViewModel getBannerViewModel() {
        return mBannerViewModel;
    }
}
