/*
 * Binds a ProgressViewModel to a layout that holds a PDF view and a progress bar. Only the
 * progress bar is bound, and it gets the view model's loading flag through
 * BindingAdapters.setVisible. setViewModel and property-change callbacks mark bits in mDirtyFlags
 * and request a rebind. executeBindings clears the bits under the lock and applies the current
 * flag.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;

import providence.nassau.mobile.providencehealth.R;

public class PdfViewBindingImpl extends PdfViewerBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the PDF view is found by id, into slot 2. The container and progress bar occupy slots 0
     * and 1 of the three-element bindings array.
     */
    public static final SparseIntArray sViewsWithIds;
    public final androidx.constraintlayout.widget.ConstraintLayout container;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pdfView, 2);
    }

    /**
     * 0x1 marks a new view model, 0x2 a change with field id 136, and 0x4 the full rebind set by
     * invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public PdfViewBindingImpl(elroro.r3.c bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3,
                sIncludes, sViewsWithIds));
    }
    public PdfViewBindingImpl(elroro.r3.c bindingComponent, View root, Object[] bindings) {
        // The PDF view goes to the base constructor but gets no tag reset and no binding. Only the
        // container and progress bar are touched after this call.
        super(bindingComponent, root, 1
                , (PDFView) bindings[2]
                , (ProgressBar) bindings[1]
                );
        this.container = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Variable id 178 is the only one accepted; other ids return false.
        if (178 == variableId) {
            setViewModel((elroro.progress.ProgressViewModel) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(elroro.progress.ProgressViewModel viewModel) {
        // Slot 0 observes the new view model so its changes come back through onFieldChange. A
        // null view model leaves slot 0 observing nothing.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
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
                return handleViewModelChange((elroro.progress.ProgressViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 or 136 sets a bit and returns true. Any other id returns false, so no rebind
     * follows.
     */
    public final boolean handleViewModelChange(elroro.progress.ProgressViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 136: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelLoading = false;
        elroro.progress.ProgressViewModel viewModel = this.viewModel;

        // Every bit falls inside 0x7, so each pass re-reads isLoading. With a null view model,
        // false is what reaches setVisible.
        if ((dirtyFlags & 0x7L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.isLoading
                        viewModelLoading = viewModel.isLoading();
                    }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            elroro.binding.BindingAdapters.setVisible(this.progressBar, viewModelLoading);
        }
    }
}
