/*
 * Declares the progress bar and web view of the web view fragment layout, and inflates
 * bx_fragment_web_view without a parent. A subclass implements setViewModel to store the
 * LoadingStateModel and show or hide the bar.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import elroro.webview.LoadingStateModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class WebViewFragmentBinding extends ViewDataBinding {

    public final ProgressBar progressBar;

    public final WebView webView;

    public LoadingStateModel mViewModel;

    public WebViewFragmentBinding(Object bindingComponent, View root, int localFieldCount,
                                  ProgressBar progressBar, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.webView = webView;
    }

    /**
     * Inflates with the default component from androidx.databinding.DataBindingUtil.getDefaultComponent().
     */
    public static WebViewFragmentBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static WebViewFragmentBinding inflateWithComponent(LayoutInflater inflater,
                                                              Object component) {
        // With a null parent and false, the root is returned unattached and without parent-derived
        // layout params. The caller has to add it to a container.
        return (WebViewFragmentBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.bx_fragment_web_view, null, false, component);
    }

    public abstract void setViewModel(LoadingStateModel viewModel);

    /**
     * Null until setViewModel runs.
     */
    public LoadingStateModel getViewModel() {
        return this.mViewModel;
    }
}
