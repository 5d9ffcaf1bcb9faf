/*
 * Records analytics and engagement events whenever a fragment screen is resolved, and returns the
 * screen id that is the fragment's canonical class name. MyChart web view fragments are handled
 * first: they get a logging manager and a configured web view, and are matched by their
 * `args.mode`. For the listed modes they return early, and for "conversation" or "commcenter" they
 * may show a photos-and-media consent dialog whose answer is kept in `securedPreferences`. Every
 * other fragment, and any MyChart fragment with an unmatched mode, is then matched by substrings
 * of its class name. Home page matches also register back handlers that send the user to the Home
 * bottom tab.
 */
package elroro.analytics.setup

import android.os.Build
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.featureflag.appconfig.bottomNavigation.TabBarMenus
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.analytics.DisclosureEvent
import com.bradavel.healthapp.mvvm.analytics.MyChartAnalyticEvent
import com.bradavel.healthapp.mvvm.util.apptentive.ApptentiveEvent

import elroro.apptentive.ApptentiveService
import elroro.app.setup.AppBootstrap
import elroro.dialogs.showAlertDialog
import elroro.logging3.LogManager
import elroro.navigation.ViewNavigationPredicate
import elroro.securestore.SecurePreferences
import elroro.sortorder.SortOrderManager
import elroro.webview.WebViewConfigurator
import providence.nassau.mobile.providencehealth.R

/**
 * The injected collaborators are held for the life of the predicate and are shared by every
 * `resolveScreenId` call and by the back callbacks that `registerBackHandlers` creates.
 */
class FragmentViewNavigationPredicate(
    val analyticClient: AnalyticClient,
    private val apptentiveService: ApptentiveService,
    val securedPreferences: SecurePreferences,
    val sortOrderManager: SortOrderManager,
) : ViewNavigationPredicate<Fragment> {
    companion object

    /**
     * Returns the fragment's canonical name in every path, including null when the class has none.
     * A different id is never returned, so the analytics calls are side effects of resolving the
     * screen.
     */
    override fun resolveScreenId(fragment: Fragment): String? {
        LogManager.getInstance()
            .logDebug("FragmentViewNavigationPredicate: Current fragment opened is = ${fragment.javaClass.canonicalName}")
        (fragment as? MyChartWebViewFragment)?.run {
            // The manager is replaced each time a MyChart fragment is resolved, so its page and
            // error callbacks are logged by `LoggingMyChartWebViewFragmentManager`.
            overrideManager = LoggingMyChartWebViewFragmentManager()
            WebViewConfigurator.configure(webView)
            // Matching is exact and case-sensitive, so "questionnaires" in lower case does not
            // match "Questionnaires". Any mode not listed here leaves the `run` block without
            // returning and falls through to the class-name checks below.
            when (args.mode) {
                "upcomingorders" -> {
                    analyticClient.log(
                        MyChartAnalyticEvent.UpcomingTestsAndProcedures(), AnalyticDestination.CEP_AND_CUSTOMER
                    )
                    return this.javaClass.canonicalName
                }
                "conversation", "commcenter" -> {
                    analyticClient.log(MyChartAnalyticEvent.Messages(), AnalyticDestination.CEP_AND_CUSTOMER)
                    // When disclosures are suppressed, only a log line is written and no
                    // preference is read or changed.
                    if (!AppBootstrap.shouldShowProminentDisclosure()) {
                        LogManager.getInstance().logInfo(
                            "FragmentViewNavigationPredicate: Prominent Disclosure Dialogs were suppressed in the code."
                        )
                    } else {
                        // Ask again for photos and media consent until the consumer has allowed it
                        val consumerResponse = securedPreferences.getString(
                            "PhotosAndMediaProminentDisclosureResponse",
                            getString(R.string.prominent_disclosure_deny)
                        )
                        // The stored answer defaults to the deny text, so the dialog shows on the
                        // first visit. It shows again on every later visit until the user taps
                        // Allow, because Deny stores the deny text again.
                        if (consumerResponse == getString(R.string.prominent_disclosure_deny)) {
                            // The dialog cannot be dismissed without choosing a button. Its
                            // listeners run later, on the user's tap, and Deny also goes back from
                            // the screen. If the fragment has no activity, no dialog is shown.
                            activity?.showAlertDialog(
                                getString(R.string.photos_and_media_prominent_disclosure_text, AppBootstrap.getBrandName()),
                                postivieButtonTextId = getString(R.string.prominent_disclosure_allow),
                                positiveButtonListener = {
                                    securedPreferences.putString(
                                        "PhotosAndMediaProminentDisclosureResponse",
                                        getString(R.string.prominent_disclosure_allow)
                                    )
                                    analyticClient.log(DisclosureEvent.PhotosMediaDisclosure(DisclosureEvent.DisclosureResponse.ALLOW))
                                    LogManager.getInstance().logInfo(
                                        "FragmentViewNavigationPredicate: PHOTOS_AND_MEDIA Prominent Disclosure Allowed by the consumer."
                                    )
                                },
                                negativeButtonTextId = getString(R.string.prominent_disclosure_deny),
                                negativeButtonListener = {
                                    securedPreferences.putString(
                                        "PhotosAndMediaProminentDisclosureResponse",
                                        getString(R.string.prominent_disclosure_deny)
                                    )
                                    analyticClient.log(DisclosureEvent.PhotosMediaDisclosure(DisclosureEvent.DisclosureResponse.DENY))
                                    LogManager.getInstance().logInfo(
                                        "FragmentViewNavigationPredicate: PHOTOS_AND_MEDIA_PROMINENT Prominent Disclosure Denied by the consumer."
                                    )
                                    activity?.onBackPressed()
                                },
                                isCancelable = false
                            )
                        }
                    }
                    // This return runs right after the dialog is shown, before the user answers,
                    // so screen resolution never waits for consent.
                    return this.javaClass.canonicalName
                }
                "documents" -> {
                    analyticClient.log(MyChartAnalyticEvent.DocumentCenter(), AnalyticDestination.CEP_AND_CUSTOMER)
                    return this.javaClass.canonicalName
                }
                "preventivecare" -> {
                    analyticClient.log(MyChartAnalyticEvent.PreventiveCare(), AnalyticDestination.CEP_AND_CUSTOMER)
                    return this.javaClass.canonicalName
                }
                "Questionnaires" -> {
                    analyticClient.log(MyChartAnalyticEvent.Questionnaires(), AnalyticDestination.CEP_AND_CUSTOMER)
                    return this.javaClass.canonicalName
                }
            }
        }
        // Anonymous and local classes have no canonical name. For them this block is skipped and
        // the final return yields null with no event logged.
        fragment.javaClass.canonicalName?.let {
            // Only the first branch that matches fires. For example, a name containing both
            // "homepage" and "testresults" logs only the Homepage event. A name that matches no
            // branch logs nothing.
            when {
                // Only this branch also engages the MyChart Apptentive event and takes over back
                // navigation.
                it.contains("homepage") -> {
                    analyticClient.log(MyChartAnalyticEvent.Homepage(), AnalyticDestination.CEP_AND_CUSTOMER)
                    apptentiveService.engage(ApptentiveEvent.MyChart)
                    registerBackHandlers(fragment)
                }
                it.contains("testresults") ->
                    analyticClient.log(
                        MyChartAnalyticEvent.TestResults(), AnalyticDestination.CEP_AND_CUSTOMER
                    )

                it.contains("appointments") ->
                    analyticClient.log(MyChartAnalyticEvent.Appointments(), AnalyticDestination.CEP_AND_CUSTOMER)

                it.contains("personalize") ->
                    analyticClient.log(MyChartAnalyticEvent.Personalize(), AnalyticDestination.CEP_AND_CUSTOMER)

                it.contains("ProviderListFragment") ->
                    analyticClient.log(MyChartAnalyticEvent.CareTeam(), AnalyticDestination.CEP_AND_CUSTOMER)

                it.contains("infectioncontrol") ->
                    analyticClient.log(MyChartAnalyticEvent.Covid19(), AnalyticDestination.CEP_AND_CUSTOMER)

                it.contains("ShareEverywhereFragment") ->
                    analyticClient.log(MyChartAnalyticEvent.ShareEverywhere(), AnalyticDestination.CEP_AND_CUSTOMER)
            }
            // The name is returned whether or not any branch matched.
            return it
        }
        return fragment.javaClass.canonicalName
    }

    // Back navigation from the MyChart home page goes to the Home tab
    fun registerBackHandlers(fragment: Fragment) {
        // `viewLifecycleOwner` throws if the fragment has no view yet, so this must run while its
        // view exists. The callback is removed when that view is destroyed.
        fragment.activity?.onBackPressedDispatcher?.addCallback(
            fragment.viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // If the Home tab is not found, the back press is used up and nothing happens.
                    sortOrderManager.findTab(TabBarMenus.Home.type)?.let {
                        SwedishHealthApplication.getInstance().selectBottomTab(it)
                    }
                }
            })
        // On API 33 and above, predictive back also goes through `OnBackInvokedDispatcher`, so the
        // same Home-tab action is registered there too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val dispatcher = fragment.activity?.onBackInvokedDispatcher
            val callback = OnBackInvokedCallback {
                sortOrderManager.findTab(TabBarMenus.Home.type)?.let {
                    SwedishHealthApplication.getInstance().selectBottomTab(it)
                }
            }
            dispatcher?.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
            // This callback is not tied to a lifecycle when it is registered, so it is removed by
            // hand when the fragment's view lifecycle reaches onDestroy.
            fragment.viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    dispatcher?.unregisterOnBackInvokedCallback(callback)
                }
            })
        }
    }

    /**
     * Always true, so every fragment is passed to `resolveScreenId`.
     */
    override fun accept(fragment: Fragment): Boolean {
        return true
    }
}
