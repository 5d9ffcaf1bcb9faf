/*
 * Shows or hides the progress bar above a web view from a LoadingStateModel's loading flag.
 * Setting the model, or a notification from it, sets bits in mDirtyFlags. executeBindings takes
 * and clears those bits and, when any are set, passes getLoading to BindingAdapters.setVisible.
 * The constructor maps three views and calls invalidateAll, so the bar's state is applied on the
 * first pass.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.binding.BindingAdapters;
import elroro.component.DataBindingComponent;
import elroro.webview.LoadingStateModel;

import epic.mychart.android.library.R;

public class ProgressWebBindingImpl extends WebViewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The web view is found by id into slot 2 and is not bound to a value.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.webView, 2);
    }

    // one bit per changed property; the highest bit forces a full rebind
    public long mDirtyFlags = -1L;
    public final ConstraintLayout rootLayout;

    public ProgressWebBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public ProgressWebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the ConstraintLayout root and slot 1 the progress bar; the web view comes from
        // slot 2.
        super(bindingComponent, root, 1, (ProgressBar) bindings[1], (WebView) bindings[2]);
        this.progressBar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is bit 0x4, inside the 0x7 mask, so the first pass applies the bar's state.
            mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (178 == variableId) {
            setViewModel((LoadingStateModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(LoadingStateModel ViewModel) {
        // Registers under local id 0, so the model's notifications reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((LoadingStateModel) object, fieldId);
        }
        return false;
    }

    /**
     * Property id 0 (all properties) sets 0x1 and id 136 sets 0x2; any other id returns false.
     */
    public final boolean onViewModelChanged(LoadingStateModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 136) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps bits raised during this pass for the next one.
            mDirtyFlags = 0;
        }
        boolean viewModelLoading = false;
        LoadingStateModel ViewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {


            // With a null model, loading stays false, and false is what setVisible receives.
            if (ViewModel != null) {
                viewModelLoading = ViewModel.getLoading();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            BindingAdapters.setVisible(this.progressBar, viewModelLoading);
        }
    }
}
