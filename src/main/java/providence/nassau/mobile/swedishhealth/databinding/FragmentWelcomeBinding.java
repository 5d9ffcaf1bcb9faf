// Binding for fragment_welcome: the username form, the SSO web view and the loading spinner, with
// the welcome view model as its variable.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import providence.nassau.mobile.providencehealth.R;
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.welcome.WelcomeViewModel;

/**
 * Holds the welcome screen's views, the included username input binding and the welcome view
 * model. Observing the view model is left to the implementation's setViewModel.
 */
public abstract class FragmentWelcomeBinding extends ViewDataBinding {
    /**
     * Shown while the screen is visible and sign-in has not started.
     */
    public final ScrollView welcomeForm;
    public final ImageView secondaryButton;
    public final TextView welcomeTitle;
    public final TextView welcomeSubtitle;
    /**
     * Binding of the included username layout. Its inputText field is the one bound to the view
     * model's username value.
     */
    public final LayoutUsernameInputBinding inputLayout;
    /**
     * Shown only while isErrorVisible is true.
     */
    public final TextView welcomeError;
    public final Button btnNext;
    public final TextView welcomeCreateAccount;
    /**
     * Shown once sign-in has started, replacing the form.
     */
    public final WebView webView;
    /**
     * Shown while isLoading is true, independently of the form and the web view.
     */
    public final ProgressBar welcomeLoading;

    /**
     * Null until setViewModel; while it is null, nothing is bound and typed text is dropped.
     */
    protected WelcomeViewModel mViewModel;

    protected FragmentWelcomeBinding(Object bindingComponent, View root, int localFieldCount,
            ScrollView welcomeForm, ImageView secondaryButton, TextView welcomeTitle,
            TextView welcomeSubtitle, LayoutUsernameInputBinding inputLayout, TextView welcomeError,
            Button btnNext, TextView welcomeCreateAccount, WebView webView, ProgressBar welcomeLoading) {
        super(bindingComponent, root, localFieldCount);
        this.welcomeForm = welcomeForm;
        this.secondaryButton = secondaryButton;
        this.welcomeTitle = welcomeTitle;
        this.welcomeSubtitle = welcomeSubtitle;
        this.inputLayout = inputLayout;
        this.welcomeError = welcomeError;
        this.btnNext = btnNext;
        this.welcomeCreateAccount = welcomeCreateAccount;
        this.webView = webView;
        this.welcomeLoading = welcomeLoading;
    }

    /**
     * Implementations register the view model, store it and schedule a rebind.
     */
    public abstract void setViewModel(WelcomeViewModel viewModel);

    public WelcomeViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates with no parent and does not attach the view; the caller adds the root.
     */
    public static FragmentWelcomeBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_welcome, null, false);
    }
}
