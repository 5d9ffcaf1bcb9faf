// Maps web_view_fragment's views and shows the spinner while the loading state says loading.
package providence.nassau.mobile.swedishhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.databinding.DataBindingComponent;

import elroro.webview.LoadingStateModel;

import providence.nassau.mobile.providencehealth.R;

public class WebViewFragmentBindingImpl extends WebViewFragmentBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ids go to slots 1 and 2; slot 0 is the root.
        sViewsWithIds.put(R.id.webView, 1);
        sViewsWithIds.put(R.id.progressBar, 2);
    }

    /**
     * Every bit is set until the constructor narrows the flags to bit 0, which stands for the
     * loading state.
     */
    private long mDirtyFlags = -1L;

    public WebViewFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root, the web view and the spinner.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private WebViewFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One watched field, the loading state, under field id 0.
        super(bindingComponent, root, 1, (WebView) bindings[1], (ProgressBar) bindings[2]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Schedules the first pass, which hides the spinner because no state is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True after a set or a state change until the next pass clears the flags.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is refused; the state only arrives through setViewModel.
        return false;
    }

    @Override
    public void setViewModel(LoadingStateModel viewModel) {
        // Moves the change listener to the new state; passing null only drops the old one.
        updateRegistration(0, viewModel);
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the loading state; any change on it re-evaluates the spinner.
        if (localFieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and cleared under the lock, so a change mid-pass gets its own later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LoadingStateModel viewModel = mViewModel;
        // Unlike the other bindings, a null model still updates the view here.
        if ((dirtyFlags & 0x1L) != 0) {
            // Either a null state or a loading value of false gives GONE; only a set state that
            // reports loading shows the spinner.
            progressBar.setVisibility(viewModel != null && viewModel.getLoading() ? View.VISIBLE : View.GONE);
        }
    }
}
