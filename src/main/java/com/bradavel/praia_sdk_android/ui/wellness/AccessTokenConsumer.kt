/*
 * Answers a page's access-token request. InformationRequestConsumer subscribes it to the auth
 * service's token Single, with AccessTokenErrorConsumer for failures. On success it wraps the
 * token in an InformationResponseMessage, builds a script that calls the handler the request
 * named, and posts that script to the web view.
 */
package com.bradavel.praia_sdk_android.ui.wellness

import com.google.gson.Gson
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoCredentials
import com.bradavel.healthapp.mvvm.ui.wellness.models.InformationRequestMessage
import com.bradavel.healthapp.mvvm.ui.wellness.models.InformationResponseMessage
import io.reactivex.rxjava3.functions.Consumer

internal class AccessTokenConsumer(
    private val message: InformationRequestMessage,
    private val webViewFragment: WellnessWebViewFragment
) : Consumer<SsoCredentials> {

    override fun accept(credentials: SsoCredentials) {
        handleCredentials(credentials)
    }

    private fun handleCredentials(credentials: SsoCredentials) {
        val accessToken = credentials.accessToken
        // A null token sends nothing and reports no error, so the page's request goes unanswered.
        accessToken?.let {
            // Prepare message filling with token as the payload
            val informationResponse = InformationResponseMessage(accessToken, null)
            // The handler name and the response both go in as Gson JSON, so the name arrives as a
            // string literal. The script walks that name from window: for example,
            // "app.bridge.onInfo" calls window.app.bridge.onInfo with this set to
            // window.app.bridge.
            val mapper = Gson()
            // Wrap the serialized response in a call to the handler named by the message
            val javaScriptResponse =
                "(function(name, payload) { var target = window, owner = window; " +
                    "name.split('.').forEach(function(key) { owner = target; target = target[key]; }); " +
                    "target.call(owner, payload); })" +
                    "(${mapper.toJson(message.responseHandler)}, ${mapper.toJson(informationResponse)})"
            LogManager.getInstance()
                .i("ContentFeedWebViewFragment: calling Javascript method with Access Token")
            // accept runs on whatever thread the token Single delivers on, and evaluateJavascript
            // belongs on the web view's thread, so the call is posted there.
            webViewFragment.binding.webView.post {
                postResponseToJs(javaScriptResponse)
            }
        }
    }

    private fun postResponseToJs(javaScriptResponse: String) {
        // Run the response as JavaScript in the web view
        webViewFragment.binding.webView.evaluateJavascript(javaScriptResponse, null)
    }
}
