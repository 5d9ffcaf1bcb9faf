/*
 * Loading state of the PDF viewer screen, bound to its progress indicator. One instance lives in
 * the PdfViewerFragment Koin scope and is shared by the fragment and its binding.
 */
package com.bradavel.praia_sdk_android.ui.common.pdfviewer

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

class PdfLoadingController : BaseObservable() {
    @get:Bindable
    var showProgress = false
        set(value) {
            field = value
            notifyChange()
        }
}
