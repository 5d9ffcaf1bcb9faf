package com.bradavel.praia_sdk_android.ui.wellness

import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.healthapp.mvvm.ui.wellness.models.InformationRequestMessage
import io.reactivex.rxjava3.functions.Consumer

internal class InformationRequestConsumer(private val webViewFragment: WellnessWebViewFragment) :
    Consumer<InformationRequestMessage> {

    override fun accept(message: InformationRequestMessage) {
        handleInformationRequest(message)
    }

    private fun handleInformationRequest(message: InformationRequestMessage) {
        // The token goes only to a page of the blogs' own site, not to another site that the web view has followed a link to.
        if (message.messageType == "informationRequest" && message.request == "requestAccessJWT" &&
            webViewFragment.isBlogsSite(webViewFragment.binding.webView.url)
        ) {
            LogManager.getInstance()
                .i("ContentFeedWebViewFragment: Received InformationRequest MessageType for requestAccessJWT")
            webViewFragment.authService.getAccessToken()
                .subscribe(
                    AccessTokenConsumer(
                        message,
                        webViewFragment
                    ), AccessTokenErrorConsumer(
                        webViewFragment
                    )
                )
        }
    }
}
