/*
 * Extends ViewDataBinding directly, not the observing base, and keeps its own dirty flag.
 * setLoadingController() registers the controller in slot 0 and requests a rebind. A property
 * change from that controller sets the flag and is accepted. executeBindings() then clears the
 * flag and shows the progress bar only while a controller is set and getShowProgress() is true;
 * otherwise the bar is GONE.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.common.pdfviewer.PdfLoadingController;
import com.github.barteksc.pdfviewer.PDFView;

/**
 * Binding of pdf_viewer_layout: the PDF view and a progress bar that is visible while the bound
 * PdfLoadingController shows progress. The controller is observed, so a change of showProgress
 * re-runs the binding.
 */
public class PdfViewerBinding extends ViewDataBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the PDF view is listed here, at index 2 of the array mapBindings fills. The array
        // size of 3 passed below covers indices 0 to 2, and the progress bar is read from index 1.
        sViewsWithIds.put(R.id.pdfView, 2);
    }

    @NonNull
    public final PDFView pdfView;
    @NonNull
    public final ProgressBar progressBar;
    @Nullable
    private PdfLoadingController mLoadingController;
    private boolean mDirty = true;

    private PdfViewerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PdfViewerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Reserves one observable slot, used for the loading controller.
        super(bindingComponent, root, 1);
        this.progressBar = (ProgressBar) bindings[1];
        this.progressBar.setTag(null);
        this.pdfView = (PDFView) bindings[2];
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty, so the first rebind sets the progress bar's visibility even
        // before any controller is set (GONE).
        invalidateAll();
    }

    /** Inflates the layout and binds it directly, so no binder mapper lookup is needed. */
    @NonNull
    public static PdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return new PdfViewerBinding(null, inflater.inflate(R.layout.pdf_viewer_layout, null, false));
    }

    @Nullable
    public PdfLoadingController getLoadingController() {
        return mLoadingController;
    }

    public void setLoadingController(@Nullable PdfLoadingController loadingController) {
        // Re-points slot 0 at the new controller. Passing null stops watching, and the rebind then
        // hides the progress bar.
        updateRegistration(0, loadingController);
        this.mLoadingController = loadingController;
        invalidateAll();
    }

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
        // No variable is taken by id; the controller can be set only through
        // setLoadingController().
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0, the controller, is the only registered slot; a change reported for any other
        // slot is ignored.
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
        synchronized (this) {
            mDirty = false;
        }
        PdfLoadingController controller = mLoadingController;
        // Example: a null controller, or getShowProgress() false, gives GONE; a controller
        // reporting true gives VISIBLE.
        progressBar.setVisibility(controller != null && controller.getShowProgress() ? View.VISIBLE : View.GONE);
    }
}
