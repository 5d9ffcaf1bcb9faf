/*
 * Serves as the Datadog RUM predicate for fragments. Every fragment is accepted, and getViewName
 * delegates to resolveFragmentName. That method takes the view name from the fragment's canonical
 * class name and, as a side effect, logs an analytics event for recognised screens. For
 * MyChartWebViewFragment it first installs a MyChartWebViewManager and registers branding hosts
 * for WebView tracking, then branches on the fragment's mode; the messaging modes may also show a
 * prominent disclosure dialog whose answer is stored in the preference cache. Home screens also
 * get back handlers that select the Home tab, and because all of this runs whenever a view name is
 * requested, each request repeats these side effects.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util.datadog

import android.os.Build

import android.window.OnBackInvokedCallback

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import com.datadog.android.rum.tracking.ComponentPredicate
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.praia_sdk_android.exts.showMaterialDialog

import java.net.URL

import org.prilenex.datadog.DatadogMonitor
import org.prilenex.featureflag.appconfig.bottomNavigation.TabBarMenus
import org.prilenex.logging.AppLogger

import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.BottomNavigationManager
import com.bradavel.healthapp.mvvm.analytics.DisclosureEvent
import providence.nassau.mobile.swedishhealth.mvvm.analytics.MyChartAnalyticEvent
import providence.nassau.mobile.swedishhealth.mvvm.util.apptentive.ApptentiveEvent
import providence.nassau.mobile.swedishhealth.mvvm.util.apptentive.ApptentiveEventHandler

/**
 * Custom predicate that allows us to govern how tracked views are named.
 */
class FragmentViewNavigationPredicate(
    private val analyticClient: AnalyticClient,
    private val apptentiveService: ApptentiveEventHandler,
    private val tabSelector: BottomNavigationManager,
    private val dataDogService: Lazy<DatadogMonitor>
): ComponentPredicate<Fragment> {
    /**
     * Resolved from the Praia SDK cache service on first use, so the SDK's cache service only has to be
     * available once a disclosure check reads or writes the response key.
     */
    private val cache: PreferenceCache by lazy {
        PraiaSdk.instance.getCacheService()
    }

    /**
     * Datadog tracks a fragment only when this returns true; with the default isSupportedFragment
     * every fragment is accepted, and subclasses can narrow that.
     */
    override fun accept(component: Fragment): Boolean = isSupportedFragment(component)

    /**
     * Naming convention to assign a name and track current fragment.
     *
     * @param component Current fragment
     */
    override fun getViewName(component: Fragment): String? = resolveFragmentName(component)

    /**
     * Override this to configure what fragments are tracked for navigation.
     * @return a boolean indicating if this Fragment is one that we should track.
     */
    open fun isSupportedFragment(fragment: Fragment): Boolean = true

    /**
     * Registers the hosts of the MyChart branding URLs and of the content feed
     * with Datadog for the WebView of the given fragment.
     *
     * @param web an instance of [MyChartWebViewFragment]
     */
    private fun registerBrandingHosts(web: MyChartWebViewFragment) {
        // Each branding entry is parsed with java.net.URL and reduced to its host name, so a full
        // URL in the array contributes only its host; an entry that is not a valid URL throws
        // MalformedURLException, which is not caught here. Two fixed media hosts are then appended
        // to the list.
        val hosts = web.resources.getStringArray(R.array.mychart_branding_urls)
            .map { URL(it).host }
            .plus("media-test.example")
            .plus("media.example")
            .toList()
        // Nothing is registered while the fragment has no WebView, and the lazy Datadog monitor is
        // only initialised once a WebView exists.
        web.webView?.run {
            dataDogService.value.trackWebView(
                this,
                hosts
            )
        }
    }

    /**
     * Reference name to track the current Fragment.
     *
     * @param fragment
     * @return a reference String of this Fragment.
     */
    open fun resolveFragmentName(fragment: Fragment): String? {
        // Retrieve the current fragment's name
        val currentFrag: String? = fragment::class.java.canonicalName
        AppLogger.d("FragmentViewNavigationPredicate: Current fragment opened is = $currentFrag")
        // Web view fragments are handled first and return early for the listed modes; any other
        // mode, and every other fragment type, falls through to the name matching below.
        when(fragment) {

            is MyChartWebViewFragment -> {
                // A new manager is set on each name resolution and replaces whatever override
                // manager the fragment had, so its callbacks log the page and error events.
                val mwv = MyChartWebViewManager()
                fragment.setOverrideManager(mwv)
                registerBrandingHosts(fragment) // Whitelist mobile branding
                    // Modes are compared case-sensitively, and every matched branch returns the
                    // canonical class name, so web view fragments are always named by class and
                    // never by mode.
                    when(fragment.args.mode) {
                        "upcomingorders" -> {
                            // Mode for Upcoming Orders
                            analyticClient.log(
                                event = MyChartAnalyticEvent.Orders(),
                                AnalyticDestination.CEP_AND_CUSTOMER
                            )
                            return currentFrag
                        }
                        "documents" -> {
                            // Mode for Documents
                            analyticClient.log(
                                event = MyChartAnalyticEvent.Documents(),
                                AnalyticDestination.CEP_AND_CUSTOMER
                            )
                            return currentFrag
                        }
                        "preventivecare" -> {
                            // Mode for Preventive Care
                            analyticClient.log(
                                event = MyChartAnalyticEvent.UpcomingOrders(),
                                AnalyticDestination.CEP_AND_CUSTOMER
                            )
                            return currentFrag
                        }
                        "Questionnaires" -> {
                            analyticClient.log(
                                event = MyChartAnalyticEvent.RequestRefills(),
                                AnalyticDestination.CEP_AND_CUSTOMER
                            )
                            return currentFrag
                        }
                        "conversation", "commcenter" -> {
                            analyticClient.log(
                                event = MyChartAnalyticEvent.Messages(),
                                AnalyticDestination.CEP_AND_CUSTOMER
                            )
                            // Displays [R.string.photos_and_media_prominent_disclosure_text] while the cached
                            // prominent disclosure response is still [R.string.prominent_disclosure_deny].
                            if(!KoinManager.isProminentDisclosureEnabled()) {
                                // When prominent disclosure is disabled, only the dialog is
                                // skipped; the Messages event above has already been logged.
                                AppLogger.i("FragmentViewNavigationPredicate: Prominent Disclosure Dialogs were suppressed in the code.")
                            } else if(cache.get(PHOTOS_AND_MEDIA_PROMINENT_DISCLOSURE_RESPONSE_KEY, fragment.getString(R.string.prominent_disclosure_deny)) ==
                                fragment.getString(R.string.prominent_disclosure_deny)) {
                                // The dialog is shown only when the cached answer equals the deny
                                // string, which is also the default when nothing is cached. It
                                // therefore appears on the first visit and after every denial
                                // until Allow is chosen. If the fragment has no activity, no
                                // dialog is shown.
                                val context = fragment.activity
                                context?.let {
                                    // Allow stores the allow string, which stops later prompts.
                                    // Deny stores the deny string, logs the response and triggers
                                    // back on the activity, so the user leaves the messaging
                                    // screen.
                                    it.showMaterialDialog(
                                        message = fragment.getString(R.string.photos_and_media_prominent_disclosure_text, KoinManager.getBrandName()),
                                        positiveText = fragment.getString(R.string.prominent_disclosure_allow),
                                        positiveButtonCallback = {
                                            cache.put(PHOTOS_AND_MEDIA_PROMINENT_DISCLOSURE_RESPONSE_KEY, fragment.getString(R.string.prominent_disclosure_allow))
                                            analyticClient.log(DisclosureEvent.PhotosMediaDisclosure(DisclosureEvent.DisclosureResponse.ALLOW))
                                            AppLogger.i("FragmentViewNavigationPredicate: PHOTOS_AND_MEDIA Prominent Disclosure Allowed by the consumer.")
                                        },
                                        negativeText = fragment.getString(R.string.prominent_disclosure_deny),
                                        negativeButtonCallback = {
                                            cache.put(PHOTOS_AND_MEDIA_PROMINENT_DISCLOSURE_RESPONSE_KEY, fragment.getString(R.string.prominent_disclosure_deny))
                                            analyticClient.log(DisclosureEvent.PhotosMediaDisclosure(DisclosureEvent.DisclosureResponse.DENY))
                                            AppLogger.i("FragmentViewNavigationPredicate: PHOTOS_AND_MEDIA_PROMINENT Prominent Disclosure Denied by the consumer.")
                                            fragment.activity?.onBackPressed()
                                        }
                                    )
                                }
                            }

                            return currentFrag
                        }
                    }
            }
        }

        // The keys are checked in order as substrings of the canonical class name, and the first
        // match wins. For example, a name containing both homepage and appointments is treated as
        // Home. Matching is case-sensitive, so keys such as ProviderListFragment must match the
        // class name's casing exactly.
        return when {
            // The canonical name is null for anonymous and local classes; reading it again gives
            // the same null, so the view name is null in that case.
            currentFrag == null -> fragment::class.java.canonicalName
            // Identify the homepage fragment by its canonical name
            currentFrag.contains("homepage") -> {
                // Root level Destination - Home.
                analyticClient.log(MyChartAnalyticEvent.Home(), AnalyticDestination.CEP_AND_CUSTOMER)
                apptentiveService.sendEvent(ApptentiveEvent.MyChart)
                // Each time the home fragment is resolved, another pair of back callbacks is
                // added. The dispatcher callback is bound to the view lifecycle owner, so it is
                // removed when the fragment's view is destroyed.
                registerBackHandler(fragment)
                fragment::class.java.canonicalName
            }
            // Test Results
            currentFrag.contains("testresults") -> {
                // Root level Destination - Test Results.
                analyticClient.log(
                    event = MyChartAnalyticEvent.MedicalResults(),
                    AnalyticDestination.CEP_AND_CUSTOMER
                )
                fragment::class.java.canonicalName
            }
            // Appointments
            currentFrag.contains("appointments") -> {
                // Root level Destination - Appointments.
                analyticClient.log(
                    event = MyChartAnalyticEvent.Appointments(),
                    AnalyticDestination.CEP_AND_CUSTOMER
                )
                fragment::class.java.canonicalName
            }
            // Learn More
            currentFrag.contains("personalize") -> {
                // Root level Destination - learn more.
                analyticClient.log(
                    event = MyChartAnalyticEvent.LearnMore(),
                    AnalyticDestination.CEP_AND_CUSTOMER
                )
                fragment::class.java.canonicalName
            }
            // Find A Provider
            currentFrag.contains("ProviderListFragment") -> {
                // Root level Destination - Find A Provider.
                analyticClient.log(
                    event = MyChartAnalyticEvent.FindProvider(),
                    AnalyticDestination.CEP_AND_CUSTOMER
                )
                fragment::class.java.canonicalName
            }
            // Infection Control
            currentFrag.contains("infectioncontrol") -> {
                // Root level Destination - Infection Control.
                analyticClient.log(
                    event = MyChartAnalyticEvent.InfectionControl(),
                    AnalyticDestination.CEP_AND_CUSTOMER
                )
                fragment::class.java.canonicalName
            }
            currentFrag.contains("ShareEverywhereFragment") -> {
                // Root level Destination - Shared Everywhere.
                analyticClient.log(
                    event = MyChartAnalyticEvent.ShareEverywhere(),
                    AnalyticDestination.CEP_AND_CUSTOMER
                )
                fragment::class.java.canonicalName
            }
            else -> {
                // Fragments that match no key are named by their canonical class name and log no
                // analytics event.
                currentFrag
            }
        }
    }

    /**
     * Selects the Home tab when back is pressed on the given fragment.
     */
    private fun registerBackHandler(fragment: Fragment) {
        // Back handling through the AndroidX Activity dispatcher
        val callback = object : OnBackPressedCallback(true) {
            // This callback is enabled from creation and handles back only while the view
            // lifecycle is at least started. In that window it replaces the default back
            // navigation with a switch to the Home tab.
            override fun handleOnBackPressed() {
                tabSelector.selectBottomTab(TabBarMenus.Home)
            }
        }
        // Nothing is registered when the fragment is not attached to an activity.
        fragment.activity?.onBackPressedDispatcher?.addCallback(
            fragment.viewLifecycleOwner,
            callback
        )
        // Predictive back gesture through OnBackInvokedDispatcher (Android 13+ only)
        if (Build.VERSION.SDK_INT >= 33) {
            // On API 33 and above, a second callback is registered with the platform back-invoked
            // dispatcher at priority 0, the default. It is registered while the view lifecycle is
            // started and unregistered when it stops.
            fragment.activity?.run {
                val backInvokedCallback = OnBackInvokedCallback {
                    tabSelector.selectBottomTab(
                        TabBarMenus.Home
                    )
                }
                fragment.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_START -> onBackInvokedDispatcher?.registerOnBackInvokedCallback(
                            0,
                            backInvokedCallback
                        )
                        Lifecycle.Event.ON_STOP -> onBackInvokedDispatcher?.unregisterOnBackInvokedCallback(
                            backInvokedCallback
                        )
                        else -> Unit
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Preference key holding the last disclosure answer as the localized allow or deny string;
         * when read, it is compared against those same resource strings.
         */
        private const val PHOTOS_AND_MEDIA_PROMINENT_DISCLOSURE_RESPONSE_KEY = "PhotosAndMediaProminentDisclosureResponse"
    }
}
