// Binding for web_view_fragment, the smart assistant's web page with its loading spinner.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import elroro.webview.LoadingStateModel;

import providence.nassau.mobile.providencehealth.R;

/**
 * Base that the data-binding library instantiates for web_view_fragment: the web view and the
 * spinner fixed at construction, plus the loading state that the subclass's setter stores.
 */
public abstract class WebViewFragmentBinding extends ViewDataBinding {
    public final WebView webView;
    public final ProgressBar progressBar;

    /**
     * Null until setViewModel is called; the subclass then keeps the spinner hidden.
     */
    protected LoadingStateModel mViewModel;

    protected WebViewFragmentBinding(Object bindingComponent, View root, int localFieldCount, WebView webView,
            ProgressBar progressBar) {
        // The subclass passes 1: only the loading state is watched.
        super(bindingComponent, root, localFieldCount);
        this.webView = webView;
        this.progressBar = progressBar;
    }

    /**
     * The implementation registers the state for change notices, stores it and schedules a rebind.
     */
    public abstract void setViewModel(LoadingStateModel viewModel);

    public LoadingStateModel getViewModel() {
        return mViewModel;
    }

    public static WebViewFragmentBinding inflate(LayoutInflater inflater) {
        // Not attached to a parent; the caller adds the root.
        return DataBindingUtil.inflate(inflater, R.layout.web_view_fragment, null, false);
    }
}
