/*
 * Implements the app's MyChart API on top of the Epic MyChart library, with the auth service, tab
 * navigator and feature flags fetched lazily from Koin on first use. Access checks ask the library
 * about the current person and also require an authenticated user. Opening a deep link selects the
 * MyChart tab and, unless the outage flag is on, launches the matching library activity shortly
 * after. FDI links are delivered asynchronously as a Single.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services.mychart

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.bradavel.praia_sdk_android.dal.exts.applySchedulers
import com.bradavel.praia_sdk_android.mychart.api.MyChartApi
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthService
import epic.mychart.android.library.api.classes.WPAPIActivity
import epic.mychart.android.library.api.classes.WPAPIFDILink
import epic.mychart.android.library.api.classes.WPAPIHomepage
import epic.mychart.android.library.api.classes.WPAPIPersonManager
import epic.mychart.android.library.api.enums.WPAPIAccessResult
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier
import epic.mychart.android.library.api.interfaces.IWPPerson
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import org.koin.core.component.KoinComponent
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.appconfig.bottomNavigation.TabBarMenus
import org.prilenex.featureflag.enums.FeatureFlag
import providence.nassau.mobile.swedishhealth.SwedishHealthApplication
import providence.nassau.mobile.swedishhealth.mvvm.BottomNavigationManager
import providence.nassau.mobile.swedishhealth.mvvm.pushnotifications.PushNotificationService

class MyChartApiImpl(val appContext: Context, private val pushNotificationService: PushNotificationService) :
    MyChartApi,
    KoinComponent {
    /**
     * Resolved only on first access, so building this class does not need these services
     * registered yet.
     */
    private val authService by lazy { getKoin().get<MyChartAuthService>() }
    private val tabNavigator by lazy { getKoin().get<BottomNavigationManager>() }
    val featureFlags by lazy { getKoin().get<FeatureFlagService>() }

    override fun openMyChart(deepLinkUrl: String?) {
        // A null link is ignored: no tab is selected and nothing is launched.
        val url = deepLinkUrl ?: return
        // With the outage flag on, only the MyChart tab is shown and no library activity is
        // started.
        if (featureFlags.getBooleanFeatureFlag(FeatureFlag.OutageMyChart)) {
            tabNavigator.selectBottomTab(TabBarMenus.MyChart)
        } else {
            tabNavigator.selectBottomTab(TabBarMenus.MyChart)
            // The launch is posted to the main looper 500 ms after the tab selection, so it runs
            // on the UI thread after the tab switch has been requested.
            Handler(Looper.getMainLooper()).postDelayed({ startMyChartActivity(url, this) }, 500)
        }
    }

    /**
     * Read from the library on every access, so it reflects the person most recently set,
     * including by selectPerson.
     */
    val currentPerson: IWPPerson?
        get() = WPAPIPersonManager.getCurrentPerson()
    /**
     * A null list from the library becomes an empty list, so getPersonCount returns 0 rather than
     * failing.
     */
    val personList: List<IWPPerson>
        get() = WPAPIPersonManager.getPersonList() ?: arrayListOf()

    override fun isMyChartAvailable(): Boolean {
        // Availability is judged by access to the Messages activity for the current person, so
        // with no current person this is false even when authenticated.
        return hasActivityAccess(WPAPIActivityIdentifier.Messages().deepLinkUrl()) && authService.isAuthenticated()
    }

    override fun getPersonCount(): Int {
        return personList.size
    }

    override fun getHomepageIntent(context: Context): Intent? {
        // Uses the deep link that MyChartLandingActivity stores on the push notification service
        // when a login result arrives.
        return WPAPIHomepage.makeHomepageIntent(context, pushNotificationService.deepLink)
    }

    override fun selectPerson(index: Int) {
        // An index outside the list leaves the current person unchanged.
        personList.getOrNull(index)?.also { WPAPIPersonManager.setCurrentPerson(appContext, it) }
    }

    override fun hasHomepageAccess(): Boolean {
        return WPAPIHomepage.accessResultForHomepage() == WPAPIAccessResult.ACCESS_ALLOWED && authService.isAuthenticated()
    }

    override fun getFdiLink(fdiID: String, context: Context, patientParam: Boolean): Single<String> {
        return Single.create<String> { emitter -> generateFdiLink(context, fdiID, patientParam, emitter) }.applySchedulers()
    }

    override fun hasActivityAccess(id: String?): Boolean {
        // Returns false for a null id or when no person is selected; only ACCESS_ALLOWED counts as
        // access.
        val fdiActivity = id ?: return false

        val person = currentPerson ?: return false
        return WPAPIActivity.accessResultForActivity(fdiActivity, person) ==
                WPAPIAccessResult.ACCESS_ALLOWED
    }

    companion object {
        private fun generateFdiLink(
            context: Context,
            fdiID: String,
            patientParam: Boolean,
            emitter: SingleEmitter<String>,
        ) {
            // If there is no current person, or it cannot act as a patient, the Single fails with
            // an error instead of requesting a link.
            WPAPIPersonManager.getCurrentPerson()?.asPatient()?.let { patient ->
                WPAPIFDILink.getUrlString(
                    context,
                    patient,
                    fdiID,
                    HashMap(),
                    FdiLinkCallback(emitter, patientParam)
                )
            } ?: run {
                emitter.onError(
                    Throwable(
                        "MyChartApiImpl: generateFDILink failed, " +
                                "no patient found"
                    )
                )
            }
        }

        private fun startMyChartActivity(deepLinkUrl: String, api: MyChartApiImpl) {
            // A null intent means the link is dropped; otherwise the intent starts in a new task,
            // leaves no history entry and stays out of the recents list.
            WPAPIActivity.makeIntentForActivity(deepLinkUrl, api.appContext)?.let { intent ->
                intent.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_NEW_TASK or
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                )
                // When no foreground activity is recorded, the launch is skipped.
                SwedishHealthApplication.getApplication().getActivity()?.startActivity(intent)
            }
        }
    }
}
