/*
 * Loading state of a web view screen, bound to its progress indicator. One instance lives in the
 * WebViewFragment Koin scope and is shared by the fragment and its binding.
 */
package com.bradavel.praia_sdk_android.ui.common.webview

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

class WebViewState : BaseObservable() {
    private var loading = false

    @Bindable
    fun isLoading(): Boolean = loading

    fun setLoading(loading: Boolean) {
        this.loading = loading
        notifyChange()
    }
}
