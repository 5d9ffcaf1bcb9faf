package providence.nassau.mobile.swedishhealth

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.bradavel.praia_sdk_android.DeepLinksActivity
import com.bradavel.praia_sdk_android.KoinManager
import epic.mychart.android.library.api.classes.WPAPIPersonManager
import epic.mychart.android.library.customactivities.MyChartActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity
import providence.nassau.mobile.swedishhealth.mvvm.TabState

/** J14: links that open the app (the app's own scheme, universal links) land on the screens they name. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun installDeviceStandIns() {
            FakeAndroidKeyStore.install()
            FakeGoogleMaps.install()
        }
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun linksLandOnTheScreensTheyName() {
        storeSignInCredentials()
        KoinManager.markAppInitialized()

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

        // Universal links (mapped by the universal-linking flag), for a user signed in to the portal: a mapped link
        // opens its portal screen (on the portal's tab), an unmapped one the portal's tab.
        KoinManager.setAccountAuthorized(true)
        WPAPIPersonManager.signIn(listOf(WPAPIPersonManager.Person("Z1001", "Sam Rivera")))
        openLink("https://wamt.localhost/mychart/messages")
        assertTrue("epichttp://messages" in portalScreens())
        assertEquals(TabState.MyChartTab, openLink("https://orca.localhost/somewhere/else").viewModel.tabState.value)
        assertFalse("epichttp://messages" in portalScreens())
    }

    private fun navHost(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    /** The portal screens that the app opened since the last look. */
    private fun portalScreens() = startedActivities().filter { it.component?.className == MyChartActivity::class.java.name }
        .map { it.getStringExtra("epic.mychart.deeplink.url") }

    /** What the app asked the system to start since the last look. */
    private fun startedActivities(): List<Intent> = generateSequence { shadowOf(app).nextStartedActivity }.toList()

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
