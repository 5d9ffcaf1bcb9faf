/*
 * Declares the views and LoginViewModel slot for the welcome layout, and inflates that layout into
 * a binding. The concrete subclass for the layout implements setViewModel and fills the fields.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.login.LoginViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class WelcomeFragmentBinding extends ViewDataBinding {
    public static WelcomeFragmentBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static WelcomeFragmentBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // itself. The cast requires that the layout's binding extends this class.
        return (WelcomeFragmentBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bx_fragment_welcome,
                null, false, bindingComponent);
    }

    public WelcomeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ThemedButton actionButton
        , ProgressBar actionLoading
        , ImageView icon
        , TextFieldBinding inc
        , LinearLayout largeActionContainer
        , TextView title
        , TextView subtitle
        , WebView webView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mButton = actionButton;
        this.mProgress = actionLoading;
        this.mIcon = icon;
        this.mToolbar = inc;
        this.mContainer = largeActionContainer;
        this.mTitle = title;
        this.mSubtitle = subtitle;
        this.mWebView = webView;
    }
    public final ThemedButton mButton;
    public final ProgressBar mProgress;
    public final ImageView mIcon;
    /**
     * This holds the binding of the included layout passed as inc, not a plain view.
     */
    public final TextFieldBinding mToolbar;
    public final LinearLayout mContainer;
    public final TextView mTitle;
    public final TextView mSubtitle;
    public final WebView mWebView;

    public abstract void setViewModel(LoginViewModel viewModel);

    /**
     * Null until the subclass's setViewModel stores a value.
     */
    public LoginViewModel mViewModel;
}
