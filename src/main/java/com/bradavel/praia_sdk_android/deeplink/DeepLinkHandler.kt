/*
 * Base of the handlers for links that open the app. fromIntent asks each handler in turn whether
 * it claims the intent; the one that does is later attached to the activity and navigates.
 */
package com.bradavel.praia_sdk_android.deeplink

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.deeplink.intents.ExternalDeepLinkHandler
import com.bradavel.praia_sdk_android.deeplink.intents.MyChartDeepLinkHandler
import com.bradavel.praia_sdk_android.deeplink.intents.PraiaDeepLinkHandler
import com.bradavel.praia_sdk_android.deeplink.intents.SaDeepLinkHandler
import com.bradavel.praia_sdk_android.deeplink.intents.SessionDeepLinkHandler
import com.bradavel.praia_sdk_android.deeplink.intents.UniversalDeepLinkHandler
import elroro.deeplink.ChatBotIntentHandler
import elroro.deeplink.ChatBotLinkHandler
import elroro.deeplink.InterstitialDeepLink
import elroro.deeplink.VirtualVisitDeepLink
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import java.lang.ref.WeakReference

abstract class DeepLinkHandler(private val linkIntent: Intent) : KoinComponent {

    private var activity: WeakReference<Activity>? = null

    override fun getKoin(): Koin = KoinManager.getKoin()

    /** Whether this handler claims the intent. */
    abstract fun matches(context: Context): Boolean

    /** Opens the link's destination; false when it could not be opened. */
    abstract fun navigate(navController: NavController): Boolean

    fun attach(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    fun getActivity(): Activity? = activity?.get()

    fun host(): String? = linkIntent.data?.host

    fun scheme(): String? = linkIntent.data?.scheme

    fun path(): String? = linkIntent.data?.path

    companion object {
        /** The first handler that claims the intent, or null for an intent without a link. */
        fun fromIntent(context: Context, intent: Intent?): DeepLinkHandler? {
            if (intent == null || (intent.data == null && !intent.hasExtra("notificationTag"))) return null
            return listOf(
                SaDeepLinkHandler(intent),
                UniversalDeepLinkHandler(intent),
                MyChartDeepLinkHandler(intent),
                ChatBotIntentHandler(intent),
                ChatBotLinkHandler(intent),
                InterstitialDeepLink(intent),
                VirtualVisitDeepLink(intent),
                PraiaDeepLinkHandler(intent),
                SessionDeepLinkHandler(intent),
                ExternalDeepLinkHandler(intent),
            ).firstOrNull { it.matches(context) }
        }
    }
}
