/*
 * Data-binding class for the wellness web view layout, built on ViewDataBinding. mapBindings takes
 * the progress bar from its binding tag and the WebView from the id table. setWebViewState
 * registers the state in observed slot 0, and a change on it reaches onFieldChange, which marks
 * the binding dirty so the base class schedules executeBindings. That pass toggles only the
 * progress bar and never touches the WebView.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.common.webview.WebViewState;

/**
 * Binding of wellness_web_view: a WebView and a progress bar that is visible while the bound
 * WebViewState is loading. The state is observed, so setLoading on it re-runs the binding.
 */
public class WellnessWebViewBinding extends ViewDataBinding {
    /**
     * Lets mapBindings place the view with the WebView's id into binding slot 2, where the
     * constructor reads it.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.webView, 2);
    }

    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final WebView webView;
    @Nullable
    private WebViewState mWebViewState;

    public WellnessWebViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private WellnessWebViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent, root, 1);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.webView = (WebView) bindings[2];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static WellnessWebViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it directly, so no binder mapper lookup is needed.
     */
    @NonNull
    public static WellnessWebViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching, so the parent only supplies layout params; the view is added
        // by hand when asked, and never when parent is null.
        View root = inflater.inflate(R.layout.wellness_web_view, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new WellnessWebViewBinding(null, root);
    }

    @Nullable
    public WebViewState getWebViewState() {
        return mWebViewState;
    }

    public void setWebViewState(@Nullable WebViewState webViewState) {
        // Moves the observation from any previous state to this one; null only unregisters, and
        // the next pass hides the progress bar.
        updateRegistration(0, webViewState);
        this.mWebViewState = webViewState;
        invalidateAll();
    }

    /** Set when the views need a rebind; executeBindings clears it. */
    private boolean mDirty = true;

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable id is accepted; the state is set only through setWebViewState.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any change of the observed WebViewState re-runs executeBindings.
        if (localFieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the state is read, so a loading change during this pass marks the binding
        // dirty again.
        synchronized (this) {
            mDirty = false;
        }
        WebViewState state = mWebViewState;
        // A null state counts as not loading, so the progress bar is GONE.
        boolean loading = state != null && state.isLoading();
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
}
