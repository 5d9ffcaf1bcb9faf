/*
 * Shows a URL in an Android WebView and reports page start, finish and main-frame load errors as
 * WebEvents. After an error the caller's errorContent is drawn in place of the page.
 */
package org.prilenex.coreui.components

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

@Composable
fun WebContent(
    url: String,
    webEvent: (WebEvent) -> Unit,
    errorContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered per url, so passing a new url resets this to false and loads the page, while the
    // same url keeps showing errorContent.
    var failed by remember(url) { mutableStateOf(false) }
    if (failed) {
        errorContent()
        return
    }
    // key(url) drops the old WebView when the url changes so the factory runs again; the factory
    // runs once per key, so recomposition does not call loadUrl again.
    key(url) {
        AndroidView(
            modifier = modifier,
            factory = { context ->
                WebView(context).apply {
                    // Pages that need JavaScript would not work without this.
                    settings.javaScriptEnabled = true
                    webViewClient = object : WebViewClient() {
                        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) =
                            webEvent(WebEvent.PageStarted(url))

                        override fun onPageFinished(view: WebView?, url: String?) =
                            webEvent(WebEvent.PageFinished(url))

                        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                            // A null request counts as the main frame; failures of subresources
                            // such as images or scripts are ignored and the page stays.
                            if (request?.isForMainFrame != false) {
                                // Writing this state recomposes WebContent, which then draws
                                // errorContent instead of the WebView.
                                failed = true
                                // A missing description is reported as an empty string.
                                webEvent(WebEvent.OnError(error?.description?.toString().orEmpty()))
                            }
                        }
                    }
                    loadUrl(url)
                }
            },
        )
    }
}
