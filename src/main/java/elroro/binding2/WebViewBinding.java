/*
 * Holds a progress bar and a WebView for a web page layout, plus a LoadingStateModel in
 * mViewModel; the constructor only stores the two views.
 */
package elroro.binding2;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import elroro.webview.LoadingStateModel;

public abstract class WebViewBinding extends ViewDataBinding {
    public final ProgressBar progressBar;
    public LoadingStateModel mViewModel;
    public final WebView webView;

    public WebViewBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar progressBar, WebView webView) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.webView = webView;
    }
}
