/*
 * Abstract data-binding holder for the PDF viewer layout. It references a PDFView and a progress
 * bar and keeps the ProgressViewModel that a subclass binds. The static inflate methods inflate
 * bx_pdf_viewer_layout without a parent.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.github.barteksc.pdfviewer.PDFView;

import elroro.databinding.BindingComponentProvider;
import elroro.progress.ProgressViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class PdfViewerBinding extends ViewDataBinding {

    public final PDFView pdfView;
    public final ProgressBar progressBar;
    public ProgressViewModel viewModel;

    public PdfViewerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        PDFView pdfView, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pdfView = pdfView;
        this.progressBar = progressBar;
    }

    public static PdfViewerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, BindingComponentProvider.getDefaultComponent());
    }

    @Deprecated
    public static PdfViewerBinding inflate(LayoutInflater inflater,
        Object component) {
        // No parent and attachToRoot false: the caller must place the returned root view itself.
        return ViewDataBinding.<PdfViewerBinding>inflateInternal(inflater, R.layout.bx_pdf_viewer_layout, null, false, component);
    }

    public abstract void setViewModel(ProgressViewModel viewModel);
}
