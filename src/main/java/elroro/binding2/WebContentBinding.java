/*
 * Base binding for a frame that can show a clinic list, a second list, a web view and a progress
 * bar inside a scroll view, bound to a ClinicsBottomSheetViewModel. A subclass passes every view
 * in through the constructor and implements setViewModel. WebContentBindingImpl is one such
 * subclass, and it toggles the visibility of four of these views from the view model.
 */
package elroro.binding2;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import elroro.clinics.ClinicsBottomSheetViewModel;

public abstract class WebContentBinding extends ViewDataBinding {
    public final FrameLayout container;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final View separator;
    public final NestedScrollView scrollView;
    public final RecyclerView secondaryRecyclerView;
    public final WebView webView;
    public ClinicsBottomSheetViewModel viewModel;

    public WebContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout container, RecyclerView recyclerView, ProgressBar progressBar, View separator,
            NestedScrollView scrollView, RecyclerView secondaryRecyclerView, WebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.separator = separator;
        this.scrollView = scrollView;
        this.secondaryRecyclerView = secondaryRecyclerView;
        this.webView = webView;
    }

    /**
     * The only way this class offers to set the view model; the viewModel field is assigned by the
     * implementing subclass.
     */
    public abstract void setViewModel(ClinicsBottomSheetViewModel viewModel);
}
