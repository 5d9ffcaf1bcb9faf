/*
 * Turns a push notification into a deep link whose real target URL is fetched later.
 * fromRemoteMessage reads the message's JSON payload and builds a DeepLink with an empty URL that
 * carries this loader, an org-mismatch alert provider and launch options. When the link is loaded,
 * getData fetches the notification details and stores the response. The details come from the
 * server through PushNotificationRequester, or from a delayed local stub when the debug info has a
 * URL. modify then copies the link with the response's URL and WPR id. A listener, if set, gets
 * the result once and is then cleared. Otherwise only the callback is told whether the load
 * succeeded.
 */
package epic.mychart.android.library.deeplink

import android.os.Handler
import android.os.Looper
import com.brivitra.patientengagement.core.deeplink.DeepLinkContext
import com.brivitra.patientengagement.core.deeplink.DeepLinkOption
import com.brivitra.patientengagement.core.deeplink.DeepLinkParam
import com.brivitra.patientengagement.core.deeplink.IDeepLink
import com.brivitra.patientengagement.core.deeplink.IDeepLinkLoader
import com.brivitra.patientengagement.core.webservice.WebServiceExceptionType
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException
import com.google.firebase.messaging.RemoteMessage
import epic.mychart.android.library.api.classes.WPAPIUserManager
import epic.mychart.android.library.api.enums.WPAPIAuthenticationStatus
import epic.mychart.android.library.general.AuthenticateResponse
import epic.mychart.android.library.general.DeepLink
import epic.mychart.android.library.pushnotifications.CustomFcmListenerService
import epic.mychart.android.library.pushnotifications.PushNotificationRequester
import epic.mychart.android.library.pushnotifications.PushNotificationResponse
import epic.mychart.android.library.pushnotifications.PushNotificationResult
import epic.mychart.android.library.utilities.AppConfigUtil
import epic.mychart.android.library.utilities.AppUtil
import epic.mychart.android.library.utilities.StringUtil
import java.io.Serializable
import org.json.JSONObject

class PushNotificationDeepLinkLoader(private val pushNotificationId: String, private val debugInfo: DebugInfo?,
                                     listener: DeepLinkResultListener?): IDeepLinkLoader, Serializable {

    /**
     * This is set only by a successful load, and modify reads it. If modify runs before any load,
     * the link gets an empty URL.
     */
    private var response: PushNotificationResponse? = null

    // Not serialized with the loader; it is only set while the deep link is being processed.
    @Transient
    var listener : DeepLinkResultListener? = listener

    /**
     * Evaluated once per loader instance, on first use, so a later config change is not seen by
     * that instance.
     */
    private val featureEnabled by lazy {
        AppConfigUtil.isFeatureAvailable(AuthenticateResponse.Available2019Features.PushNotificationDeepLink)
    }
    private fun isFeatureEnabled() = featureEnabled

    override fun getData(deepLink: IDeepLink, callBack: ((Boolean) -> Unit)) {
        // Early exit when there is no notification ID or the feature is off. No load happens, the
        // listener gets the original link with a null result, and the callback gets false.
        if (StringUtil.isNullOrEmpty(pushNotificationId) || !isFeatureEnabled()) {
            listener?.let {
                it.onResult(null, deepLink)
                listener = null
            }
            callBack(false)
            return
        }

        // onSuccess may receive a null result. Then response stays null, and modify falls back to
        // an empty URL.
        loadPushNotification(pushNotificationId, debugInfo, onSuccess = {
            response = it?.pushNotificationResponse

            listener?.let {
                // The listener receives the modified link as a new DeepLink copy, and in that case
                // the callback is not called.
                it.onResult(response, DeepLink.fromDeepLink(modify(deepLink)))
                listener = null
            } ?: callBack(true)
        }, onFailure = {
            listener?.let {
                it.onResult(null, deepLink)
                listener = null
            }
            callBack(false)
        })
    }

    /**
     * By default, this only enables this option:
     *  - [DeepLinkOption.RetrieveExtraDataFromServer]
     */
    override fun modify(deepLink: IDeepLink): IDeepLink {
        // Example: a response with a deepLinkUrl yields a copy with that URL. A null response or
        // an empty URL yields a copy with an empty URL, never the original one.
        var link = if (response != null && !StringUtil.isNullOrEmpty(response!!.deepLinkUrl)) {
            deepLink.copyWithNewUrl(response!!.deepLinkUrl)
        } else {
            deepLink.copyWithNewUrl("")
        }

        if (response != null && !StringUtil.isNullOrEmpty(response!!._focusWpr)) {
            link.params[DeepLinkParam.WprId] = response!!._focusWpr
        }

        // DataLoader is removed so the returned link no longer refers to this loader.
        link.launchOptions.add(DeepLinkOption.RetrieveExtraDataFromServer)
        link.params.remove(DeepLinkParam.DataLoader)

        return link
    }

    /**
     * Receives either the server response with the modified link, or null with the unchanged link
     * after a failure or an early exit.
     */
    interface DeepLinkResultListener : Serializable {
        fun onResult(result: PushNotificationResponse?, deepLink: IDeepLink)
    }


    /**
     * Overrides the details request. A non-empty deepLinkUrl makes loadPushNotification skip the
     * server, and shouldFailDetailsService forces its failure path.
     */
    class DebugInfo(val deepLinkUrl: String, val focusWPR: String, val shouldFailDetailsService: Boolean) : Serializable

    companion object {

        /**
         * Builds a deep link from a push notification message, or returns null if its payload can't be read.
         */
        @JvmStatic
        fun fromRemoteMessage(remoteMessage: RemoteMessage) : DeepLink? {
            try {
                // A missing payload ends in the catch block, as does a missing required key, since
                // JSONObject.getString throws rather than returning null. Either way the method
                // returns null.
                val payload = JSONObject(remoteMessage.data?.get("payload") ?: "")
                val customerId: String = payload.getString("customerID") ?: throw Exception()
                val notificationID: String = payload.getString("notificationID") ?: throw Exception()

                val orgId = CustomFcmListenerService.getOrgId(customerId)
                val debugInfo: DebugInfo? = AppUtil.getDebugInfo(payload)

                // The DataLoader entry is created with no listener, so its getData reports only
                // through the callback.
                val params: MutableMap<DeepLinkParam, Any?> = mutableMapOf(
                        DeepLinkParam.Context to DeepLinkContext.PushNotification.withId(notificationID),
                        DeepLinkParam.DataLoader to PushNotificationDeepLinkLoader(notificationID, debugInfo, null),
                        DeepLinkParam.AlertProvider to MismatchedOrgAlertProvider(orgId),
                        DeepLinkParam.OrgId to orgId
                )
                val options: MutableSet<DeepLinkOption> = mutableSetOf(
                        DeepLinkOption.PreventSwitchOrgsOnLoginPage,
                        DeepLinkOption.RetrieveExtraDataFromServer,
                        DeepLinkOption.ShowAlertForMismatchedOrg,
                        DeepLinkOption.ExternalDeepLink
                )
                // Any status other than NOT_AUTHENTICATED adds SwitchPersonContext.
                if (WPAPIUserManager.getAuthenticationStatus() != WPAPIAuthenticationStatus.NOT_AUTHENTICATED) {
                    options.add(DeepLinkOption.SwitchPersonContext)
                }

                // The URL starts empty. The loader fills it in after the notification details
                // arrive.
                return DeepLink("", params, options)
            } catch (ex: Exception) {
                return null
            }
        }

        /**
         * Loads the push notification details, or builds them from the debug info when it has a deep link url.
         */
        fun loadPushNotification(notificationId: String?, debugInfo: DebugInfo?,
                                 onSuccess: (PushNotificationResult?) -> Unit,
                                 onFailure: (WebServiceFailedException) -> Unit) {
            // Debug path: it answers on the main thread after 100 ms, with no network call.
            if (debugInfo != null && !StringUtil.isNullOrEmpty(debugInfo.deepLinkUrl)) {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (debugInfo.shouldFailDetailsService) {
                        onFailure(WebServiceFailedException(WebServiceExceptionType.WebUnknownError))
                    } else {
                        val debugResponse = PushNotificationResponse()
                        debugResponse._notificationId = notificationId
                        debugResponse._deepLinkUrl = debugInfo.deepLinkUrl
                        if (!StringUtil.isNullOrEmpty(debugInfo.focusWPR)) {
                            debugResponse._focusWpr = debugInfo.focusWPR
                        } else {
                            // When the debug info has no focus WPR, the current WPR id is used.
                            debugResponse._focusWpr = AppConfigUtil.getCurrentWprId()
                        }
                        onSuccess(PushNotificationResult(debugResponse))
                    }
                }, 100L)
            } else {
                // Normal path: requests the details for the current patient and passes the result
                // or the error to the given callbacks.
                PushNotificationRequester.getInstance().getPushNotificationDetails(AppConfigUtil.getCurrentPatient(), notificationId)
                        .setCompleteListener { result -> onSuccess(result) }
                        .setErrorListener { error -> onFailure(error) }
                        .run()
            }
        }
    }
}
