/*
 * Handles a failed access-token request. It logs the throwable and asks the fragment for its retry
 * dialog, whose Try Again reruns loadBlogsIfEnabled.
 */
package com.bradavel.praia_sdk_android.ui.wellness

import com.bradavel.praia_sdk_android.logging.manager.LogManager
import io.reactivex.rxjava3.functions.Consumer

internal class AccessTokenErrorConsumer(private val webViewFragment: WellnessWebViewFragment) :
    Consumer<Throwable> {

    override fun accept(exception: Throwable) {
        logAccessTokenError(exception)
    }

    private fun logAccessTokenError(exception: Throwable) {
        LogManager.getInstance()
            .e(exception, "ContentFeedWebViewFragment: Failed to get accessToken.")
        webViewFragment.showRetryDialog()
    }
}
