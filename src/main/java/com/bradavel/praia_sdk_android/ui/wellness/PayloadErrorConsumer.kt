/*
 * Ends a JavaScript payload that parsed as neither an action request nor an information request.
 * It logs the error and shows the fragment's retry dialog.
 */
package com.bradavel.praia_sdk_android.ui.wellness

import com.bradavel.praia_sdk_android.logging.manager.LogManager
import io.reactivex.rxjava3.functions.Consumer

internal class PayloadErrorConsumer(private val webViewFragment: WellnessWebViewFragment) :
    Consumer<Throwable> {

    override fun accept(error: Throwable) {
        logPayloadError(error)
    }

    private fun logPayloadError(error: Throwable) {
        LogManager.getInstance()
            .e(error, "ContentFeedWebViewFragment: Received unknown payload")
        webViewFragment.showRetryDialog()
    }

}
