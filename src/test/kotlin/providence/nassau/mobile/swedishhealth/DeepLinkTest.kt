package providence.nassau.mobile.swedishhealth

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import androidx.navigation.fragment.NavHostFragment
import com.bradavel.praia_sdk_android.DeepLinksActivity
import epic.mychart.android.library.customactivities.MyChartActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity
import providence.nassau.mobile.swedishhealth.mvvm.TabState
import providence.nassau.mobile.swedishhealth.portal.PortalFlow

/**
 * Links that open the app (the app's own scheme, universal links) land on the screens they name; universal links
 * open portal screens once the user has activated the portal, and a portal page's link opens another portal screen.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest : PortalFlow() {
    companion object {
        @BeforeClass
        @JvmStatic
        fun installDeviceStandIns() {
            FakeGoogleMaps.install()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun linksLandOnTheScreensTheyName() {
        val main = signIn("me@example.org")
        startedActivities()

        // A link that no handler claims: the signed-in user lands on home.
        assertEquals(R.id.dashboardFragment, navHost(openLink("examplehealthhc://nowhere")).navController.currentDestination?.id)
        assertNull(startedActivities().firstOrNull { it.component?.packageName == app.packageName })

        // A care-appointment link opens the clinic search of the care-appointment booking.
        val booking = navHost(openLink("examplehealthhc://sa")).navController.currentBackStackEntry
        assertEquals(R.id.retailFragment, booking?.destination?.id)
        assertEquals("CARE_APPOINTMENT", booking?.arguments?.getString("visitType"))

        // A portal link of the app's scheme opens that portal screen.
        openLink("examplehealthhc://mychart/testresults")
        assertEquals(listOf("epichttp://labs"), portalScreens())

        // Universal links (mapped by the universal-linking flag) open nothing before the user has activated the portal.
        openLink("https://wamt.localhost/mychart/messages")
        assertEquals(emptyList<String>(), portalScreens())

        // Activated (the sign-in service then names the account authorized), a mapped link opens its portal screen (on
        // the portal's tab), an unmapped one the portal's tab.
        val (landing, login) = activateFromPortalTab(main, "me@example.org", "MC7-4821")
        val portal = Robolectric.buildActivity(MyChartActivity::class.java, login.intent).setup().get()
        tap(waitFor { find(portal, "Accept") })
        returnResult(portal, landing, login)
        startedActivities()
        openLink("https://wamt.localhost/mychart/messages")
        val messagesScreen = waitFor { startedActivities().firstOrNull { it.getStringExtra(PORTAL_URL) == "epichttp://messages" } }
        assertEquals(TabState.MyChartTab, openLink("https://orca.localhost/somewhere/else").viewModel.tabState.value)
        assertFalse("epichttp://messages" in portalScreens())

        // A link of the portal's messages page to another portal screen opens that screen.
        val messages = Robolectric.buildActivity(MyChartActivity::class.java, messagesScreen).setup().get()
        settle()
        val web = webViewOf(messages)
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, linkTap("epichttp://labs")))
        assertEquals(listOf("epichttp://labs"), startedActivities().filter { it.component?.className == MyChartActivity::class.java.name }
            .map { it.getStringExtra(PORTAL_URL) })
    }

    private fun navHost(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /** The portal screens that the app opened since the last look. */
    private fun portalScreens() = startedActivities().filter { it.component?.className == MyChartActivity::class.java.name }
        .map { it.getStringExtra(PORTAL_URL) }

    /** What the app asked the system to start since the last look. */
    private fun startedActivities(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

    /** The user taps a link of the page in the web view. */
    private fun linkTap(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /** The system opens [link] in the app: the activity that the manifest names for it, then the main screen it hands on to. */
    private fun openLink(link: String): MainActivity {
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
        val entry = app.packageManager.resolveActivity(view, 0)!!.activityInfo
        assertEquals(DeepLinksActivity::class.java.name, entry.name)
        Robolectric.buildActivity(DeepLinksActivity::class.java, view.setClassName(app, entry.name)).setup()
        val forwarded = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, forwarded.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, forwarded).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return main
    }
}

private const val PORTAL_URL = "epic.mychart.deeplink.url"
