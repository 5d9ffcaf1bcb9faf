/*
 * Implements the deep link component interface by delegating to other code. Org ID cache calls go
 * to the push notification manager singleton, and pending-link storage and URL and intent building
 * go to DeepLinkManager. Raw strings are wrapped as DeepLink objects. Every execute overload
 * funnels into executeDeepLink, filling a missing params map with an empty EnumMap and a missing
 * options set with an empty HashSet. executeDeepLink runs the link, shows a generic failure alert
 * when the result is not ExecuteSuccess and has a non-empty error message, and returns true only
 * on ExecuteSuccess.
 */
package epic.mychart.android.library.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI
import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier
import com.brivitra.patientengagement.core.deeplink.DeepLinkOption
import com.brivitra.patientengagement.core.deeplink.DeepLinkParam
import com.brivitra.patientengagement.core.deeplink.IDeepLink
import epic.mychart.android.library.R
import epic.mychart.android.library.api.enums.WPAPIDeepLinkExecuteResult
import epic.mychart.android.library.dialogs.AlertDialogs
import epic.mychart.android.library.general.DeepLink
import epic.mychart.android.library.general.DeepLinkManager
import epic.mychart.android.library.pushnotifications.PushNotificationManager2
import epic.mychart.android.library.utilities.StringUtil
import java.util.EnumMap
import java.util.HashMap
import java.util.HashSet

class DeepLinkComponentImpl : IDeepLinkComponentAPI {

    override fun clearOrgIdCachePreLogin() = PushNotificationManager2.getInstance().clearOrgIdCachePreLogin()
    override fun getOrgIdCachePreLogin(): String = PushNotificationManager2.getInstance().orgIdCachePreLogin

    /**
     * Reads the link saved for after login without clearing it. getAndClearDeepLinkPendedForLogin
     * is the consuming variant, and clearDeepLinkPendedForLogin drops the link by setting it to
     * null.
     */
    override fun getDeepLinkPendedForLogin() = DeepLinkManager.pendingDeepLink

    override fun clearDeepLinkPendedForLogin() {
        DeepLinkManager.pendingDeepLink = null
    }

    override fun getAndClearDeepLinkPendedForLogin() = DeepLinkManager.consumePendingDeepLink()

    override fun constructDeepLinkFromUri(uri: Uri): IDeepLink = DeepLink(uri.toString())

    /**
     * Encoding of query parameters defaults to on. Use the three-argument overload with false to
     * skip encoding.
     */
    override fun constructEpicHttpDeepLink(feature: DeepLinkFeatureIdentifier, queryParams: HashMap<String, String>?): IDeepLink =
        constructEpicHttpDeepLink(feature, queryParams, true)

    /**
     * The URL is built from a fixed scheme prefix, the feature and the optional query map, then
     * wrapped as a DeepLink.
     */
    override fun constructEpicHttpDeepLink(feature: DeepLinkFeatureIdentifier, queryParams: HashMap<String, String>?, encodeParams: Boolean): IDeepLink =
        DeepLink(DeepLinkManager.buildUrl("epichttp://", feature, queryParams, encodeParams))

    override fun makeIntentForActivity(deepLink: String, context: Context) = DeepLinkManager.buildIntent(deepLink, context)

    override fun execute(context: Context, deepLink: String?) = executeDeepLink(context, deepLink, EnumMap(DeepLinkParam::class.java), HashSet())

    override fun execute(context: Context, deepLink: String?, options: MutableSet<DeepLinkOption>) = executeDeepLink(context, deepLink, EnumMap(DeepLinkParam::class.java), options)

    override fun execute(context: Context, deepLink: String?, params: MutableMap<DeepLinkParam, Any?>) = executeDeepLink(context, deepLink, params, HashSet())

    override fun execute(context: Context, deepLink: String?, params: MutableMap<DeepLinkParam, Any?>, options: MutableSet<DeepLinkOption>) = executeDeepLink(context, deepLink, params, options)

    private fun executeDeepLink(context: Context, urlString: String?, deepLinkParams: MutableMap<DeepLinkParam, Any?>?, deepLinkOptions: MutableSet<DeepLinkOption>?) : Boolean {
        val executeResult = DeepLinkManager.executeDeepLink(context, urlString, deepLinkParams, deepLinkOptions)
        // An alert appears only when the failed result yields a non-empty message. Results without
        // a message fail with nothing shown apart from the false return.
        if (WPAPIDeepLinkExecuteResult.ExecuteSuccess != executeResult) {
            val errorMessage = executeResult.getErrorMessage(context)
            if (!StringUtil.isNullOrEmpty(errorMessage)) {
                AlertDialogs.showAlert(context, context.getString(R.string.wp_generic_failure_title), errorMessage)
            }
        }

        return WPAPIDeepLinkExecuteResult.ExecuteSuccess == executeResult

    }

    override fun execute(context: Context, deepLink: IDeepLink?) : Boolean {
        val url = deepLink?.url
        // A null deep link still runs, with a null URL and empty params and options, and
        // DeepLinkManager decides the outcome.
        val params = deepLink?.params ?: EnumMap<DeepLinkParam, Any?>(DeepLinkParam::class.java)
        val options = deepLink?.launchOptions ?: HashSet()

        return executeDeepLink(context, url, params, options)
    }

}
