/*
 * Applies each value of the blog-content flag flow to the fragment. True reloads the built blogs
 * URL into the web view on the UI thread, and false switches to the wellness page.
 */
package com.bradavel.praia_sdk_android.ui.wellness

import kotlinx.coroutines.flow.FlowCollector

internal class FeatureFlagCollector(
    private val webViewFragment: WellnessWebViewFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        handleFlagValue(value)
    }

    private fun handleFlagValue(value: Boolean) {
        if (value) {
            // When the fragment is detached, activity is null and the reload is skipped.
            webViewFragment.activity?.runOnUiThread {
                reloadWebView(webViewFragment)
            }
        } else {
            webViewFragment.loadWellnessPage()
        }
    }

    private fun reloadWebView(webViewFragment: WellnessWebViewFragment) {
        webViewFragment.binding.webView.loadUrl(webViewFragment.webViewUrl?.build().toString())
    }
}
