/*
 * Receives deep-link and notification-opened intents, reports the link to Adjust, closes itself,
 * then hands the same intent on to MainActivity with the Home tab selected. handleIntent reads the
 * pending notification from PushNotificationManager several times. It logs the notification's
 * analytic label. It stops early for a video-visit notification while the video screen is current,
 * or for a MyChart payload while already signed in. It logs PersonStore campaign clicks.
 * Forwarding happens only when the sort-order layout contains a Home tab.
 */
package com.bradavel.healthapp.mvvm

import android.content.Intent
import android.os.Bundle

import com.adjust.sdk.Adjust
import com.bradavel.analytics.AnalyticClient
import com.bradavel.dashboardbasemodule.utils.ThemedActivity
import com.bradavel.featureflag.appconfig.bottomNavigation.Tab
import com.bradavel.featureflag.appconfig.bottomNavigation.TabBarMenus
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.pushnotifications.PushNotificationManager
import com.bradavel.healthapp.mvvm.pushnotifications.models.MyChartNotification
import com.bradavel.healthapp.mvvm.pushnotifications.models.PersonStoreNotification
import com.bradavel.healthapp.mvvm.pushnotifications.models.VirtualVisitNotification
import com.bradavel.healthapp.mvvm.pushnotifications.utils.CryptUtil

import elroro.events.NotificationEvent
import elroro.logging3.LogManager
import elroro.mychart.MyChartSamlAuthenticator
import elroro.sortorder.SortOrderManager

import org.elroro.services.virtualvisit.video.VirtualVisitActivity
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject

class DeepLinksActivity : ThemedActivity() {

    private val pushNotificationManager: PushNotificationManager by inject()
    /**
     * Its login state decides whether a MyChart notification is consumed here instead of being
     * forwarded.
     */
    private val elroroService: MyChartSamlAuthenticator by inject()
    private val analyticClient: AnalyticClient by inject()

    private fun handleIntent(intent: Intent) {
        LogManager.getInstance()
            .logDebug("PushNotificationService: App was in background ${pushNotificationManager.getNotification()}")

        // The click is logged for any labelled notification before routing, including ones that
        // return early below.
        pushNotificationManager.getNotification()?.analyticLabel?.let {
            LogManager.getInstance().logDebug("PushNotificationService: Click Action")
            get<AnalyticClient>().log(NotificationEvent.NotificationActionEvent(it))
        }

        // Returning here starts nothing, so the current VirtualVisitActivity stays in front.
        if (pushNotificationManager.getNotification() is VirtualVisitNotification &&
            (SwedishHealthApplication.application.currentActivity is VirtualVisitActivity)
        ) {
            return
        } else if (elroroService.isLoggedIn &&
            (pushNotificationManager.getNotification() as? MyChartNotification)?.payload?.isNotEmpty() == true
        ) {
            LogManager.getInstance().logDebug("DeepLinksActivity: Mychart Already signed in. ")
            (pushNotificationManager.getNotification() as? MyChartNotification)?.payload?.let {
                // The payload is only written to the log in encrypted form.
                LogManager.getInstance().logDebug("DeepLinksActivity - handleIntent - MyChart Payload:${CryptUtil.encrypt(it)}")
            }
            // This resets the MyChart sign-in and returns without starting MainActivity.
            if (elroroService.isLoggedIn) elroroService.resetLogin()
            return
        }


        // The deeplink check below only picks between a debug and a notice log. Execution still
        // falls through to the Home-tab forwarding either way.
        if (pushNotificationManager.getNotification() is PersonStoreNotification) {
            (pushNotificationManager.getNotification() as? PersonStoreNotification)?.let { notification ->
                get<AnalyticClient>().log(NotificationEvent.PersonStoreClickEvent(notification.campaignId))
                if (!notification.deeplink.isNullOrBlank()) {
                    LogManager.getInstance()
                        .logDebug("PersonStore notification deep link followed", tag = "PersonStorePushNotifications")
                } else {
                    LogManager.getInstance().logNotice(
                        "PersonStore notification deep link could not be opened",
                        tag = "PersonStorePushNotifications"
                    )
                }
            }
        }

        val sortOrderService: SortOrderManager = get()
        // Home is found by its type. If the layout has no such tab, nothing is started.
        val homeTab: Tab? = sortOrderService.findTab(TabBarMenus.Home.type)

        if (homeTab != null) {
            // Home is selected before MainActivity starts, so it opens on that tab.
            SwedishHealthApplication.application.selectBottomTab(homeTab)

            // The incoming intent is retargeted, so its data and extras reach MainActivity.
            intent.setClass(this, MainActivity::class.java)

            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when the intent carries no URI.
        intent?.data?.let { Adjust.appWillOpenUrl(it, this) }
        // finish() only closes the activity after onCreate returns, so handleIntent can still
        // start MainActivity, and this screen leaves nothing on the back stack.
        finish()
        handleIntent(this.intent)
    }
}
