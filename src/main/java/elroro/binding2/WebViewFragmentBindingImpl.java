/*
 * Shows or hides the progress bar according to a LoadingStateModel's loading flag. setViewModel
 * and the model's change notices set bits in mDirtyFlags under a lock and schedule a rebind.
 * executeBindings takes and clears those bits and, if any is set, rereads loading and sets the
 * bar's visibility.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import elroro.webview.LoadingStateModel;

import providence.nassau.mobile.providencehealth.R;

public class WebViewFragmentBindingImpl extends WebViewFragmentBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The web view has no binding tag, so it is found by id into slot 2. The binding pass
        // never updates it.
        sViewsWithIds.put(R.id.webView, 2);
    }

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public long mDirtyFlags = -1L;

    public WebViewFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public WebViewFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[1]
            , (android.webkit.WebView) bindings[2]
            );
        this.progressBar.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 lies in the 0x7 mask, so a full refresh rereads the loading flag.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            // 178 is the data binding id of the viewModel variable
            if (178 == variableId) {
                setViewModel((LoadingStateModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(LoadingStateModel ViewModel) {
        // Moves the slot 0 listener to this model, so its notices reach onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((LoadingStateModel) object, fieldId);
        }
        return false;
    }
    /**
     * Id 136 sets 0x2 and a whole-object change sets 0x1; both fall in mask 0x7, so either one
     * rereads loading. Any other id returns false, and no rebind follows.
     */
    public final boolean onChangeViewModel(LoadingStateModel ViewModel, int fieldId) {
        // fieldId 0 means that every property of the view model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 136) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a notice that arrives during this pass sets new bits
            // for another pass.
            mDirtyFlags = 0;
        }
        // With no model, the flag stays false, so the bar is hidden.
        boolean viewModelLoading = false;
        LoadingStateModel viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.getLoading();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // For example, loading true gives View.VISIBLE. Loading false gives View.GONE, which
            // also removes the bar from the layout.
            this.progressBar.setVisibility(viewModelLoading ? View.VISIBLE : View.GONE);
        }
    }
}
