/*
 * Holds the views of a web content layout: a frame container, a web view, a toolbar and a title
 * text. With no inflate helpers and no bound variable, instances come only from a subclass
 * constructor.
 */
package elroro.binding2;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class WebContentBinding2 extends ViewDataBinding {
    public final FrameLayout container;
    public final WebView webView;
    public final Toolbar toolbar;
    public final TextView titleText;

    public WebContentBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout container
        , WebView webView
        , Toolbar toolbar
        , TextView titleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.webView = webView;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }
}
