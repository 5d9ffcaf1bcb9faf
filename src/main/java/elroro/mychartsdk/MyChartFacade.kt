/*
 * Adapts the FdiLauncher interface to the static WPAPI calls, keyed to the library's current
 * person and patient. launchUrl resolves an FDI link asynchronously: requestFdiUrl hands the
 * emitter to an FdiUrlListener, which completes it from the library callback. The person list
 * backs getBrowserType and setBrowserType, and the access checks decide what the app may open.
 * setLastUrl switches to the MyChart bottom tab, then posts launchDeeplink to the main thread.
 */
package elroro.mychartsdk

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import com.bradavel.featureflag.appconfig.bottomNavigation.TabBarMenus
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.pushnotifications.PushNotificationService

import elroro.fdi.FdiInfo
import elroro.fdi.FdiLauncher
import elroro.gs.p
import elroro.gs.q
import elroro.mychart.MyChartSamlAuthenticator
import elroro.sortorder.SortOrderManager
import elroro.util2.subscribeOnIo

import epic.mychart.android.library.api.classes.WPAPIActivity
import epic.mychart.android.library.api.classes.WPAPIFDILink
import epic.mychart.android.library.api.classes.WPAPIHomepage
import epic.mychart.android.library.api.classes.WPAPIPatientManager
import epic.mychart.android.library.api.classes.WPAPIPersonManager
import epic.mychart.android.library.api.enums.WPAPIAccessResult
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier
import epic.mychart.android.library.api.interfaces.IWPPerson
import epic.mychart.android.library.api.interfaces.listeners.IWPFDILinkListener
import epic.mychart.android.library.api.classes.WPAPIError

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class MyChartFacade : FdiLauncher, KoinComponent {

    /**
     * The emitter from p.d goes straight to requestFdiUrl, and the result is passed through
     * subscribeOnIo.
     */
    override fun launchUrl(fdiID: String, context: Context, externalBrowserEnabled: Boolean) =
        p.d<FdiInfo> { emitter ->
            requestFdiUrl(context, fdiID, externalBrowserEnabled, emitter)
        }.subscribeOnIo()


    /**
     * True only when featureConfig reports logged in and the current person may open the Messages
     * activity's deep link.
     */
    override fun isBrowserAvailable(): Boolean =
        isExternalUrl(WPAPIActivityIdentifier.Messages().deepLinkUrl()) && featureConfig.isLoggedIn()

    override fun isCustomTabsSupported(): Boolean = WPAPIHomepage.accessResultForHomepage() == WPAPIAccessResult.ACCESS_ALLOWED && featureConfig.isLoggedIn()

    private fun getCurrentPerson() = WPAPIPersonManager.getCurrentPerson()

    /**
     * Returns false for a null url or when there is no current person; otherwise true only on
     * ACCESS_ALLOWED.
     */
    override fun isExternalUrl(url: String?): Boolean {
        return url?.let {
            getCurrentPerson()?.let { WPAPIActivity.accessResultForActivity(url, it) == WPAPIAccessResult.ACCESS_ALLOWED } ?: false
        } ?: false
    }

    /**
     * A null list from the library becomes an empty list, so callers see a size of 0 instead of
     * null.
     */
    private fun getPersonList() = (WPAPIPersonManager.getPersonList() ?: ArrayList<IWPPerson>())

    /**
     * Returns the number of persons, not a stored value.
     */
    override fun getBrowserType(): Int = getPersonList().size

    /**
     * choice is a person index; out of range, such as 3 with two persons, getOrNull yields null
     * and the current person is left unchanged.
     */
    override fun setBrowserType(choice: Int) {
        val personList = getPersonList()
        val person = personList.getOrNull(choice)
        if (person != null) {
            WPAPIPersonManager.setCurrentPerson(get<Context>(), person)
        }
    }

    override fun createIntent(context: Context): Intent {
        return WPAPIHomepage.makeHomepageIntent(context,
            pushNotifications.getMyChartDashboardDeepLink())
    }

    /**
     * Does nothing for a null url or when the MyChart tab is not found; otherwise the launch is
     * queued on the main looper 500 ms after the tab is selected.
     */
    override fun setLastUrl(lastUrl: String?) {
        lastUrl?.let {
            val tab = tabMenus.findTab(TabBarMenus.MyChart.type)
            if (tab != null) {
                SwedishHealthApplication.getInstance().selectBottomTab(tab)
                Handler(Looper.getMainLooper()).postDelayed({
                    launchDeeplink(it, this)
                }, 500)
            }
        }
    }


    /**
     * Success wraps the url together with externalBrowserEnabled; failure wraps wpError.exception
     * in a new Throwable.
     */
    class FdiUrlListener(
        private val emitter: q<FdiInfo>,
        private val externalBrowserEnabled: Boolean
    ) : IWPFDILinkListener {
        override fun didGetUrlString(url: String) {
            emitter.onSuccess(FdiInfo(url, externalBrowserEnabled))
        }

        override fun didFailToGetUrl(wpError: WPAPIError) {
            emitter.onError(Throwable(wpError.exception))
        }
    }

    companion object {
        private fun requestFdiUrl(
            context: Context,
            fdiID: String,
            externalBrowserEnabled: Boolean,
            emitter: q<FdiInfo>
        ) {
            // Uses the current patient and an empty parameter map.
            WPAPIFDILink.getUrlString(
                context,
                WPAPIPatientManager.getCurrentPatient(),
                fdiID,
                HashMap(),
                FdiUrlListener(emitter, externalBrowserEnabled))
        }

        fun launchDeeplink(deeplinkURL: String,
                            myChartFacade: MyChartFacade) {
            val intent = WPAPIActivity.makeIntentForActivity(deeplinkURL,
                myChartFacade.get<Context>())
            // A null intent or a null current activity means nothing is started.
            intent?.apply {
                addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                val activity = SwedishHealthApplication.getInstance().currentActivity
                activity?.startActivity(this)
            }
        }
    }

    /**
     * The injected fields resolve through Koin on first use.
     */
    private val tabMenus: SortOrderManager by inject()

    private val pushNotifications: PushNotificationService by inject()

    private val featureConfig: MyChartSamlAuthenticator by inject()
}
