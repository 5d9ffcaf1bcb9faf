package providence.nassau.mobile.swedishhealth.portal

import android.content.Context
import android.os.Looper
import com.bradavel.praia_sdk_android.AppDataStore
import com.bradavel.praia_sdk_android.KoinManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import epic.mychart.android.library.api.classes.WPAPIPersonManager
import epic.mychart.android.library.customactivities.MyChartActivity
import localserver.LocalServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.FakeAndroidKeyStore

/** J12: the portal tab, activation and login through the portal SDK, person switching, a portal screen, logout. */
@RunWith(RobolectricTestRunner::class)
class PortalTest {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun setUp() {
            FakeAndroidKeyStore.install()
            LocalServer.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = LocalServer.stop()
    }

    @Test
    fun activatedUserUsesThePortalAndLogsOut() {
        val main = startSignedIn("me@example.org")
        val (landing, login) = activateFromPortalTab(main, "me@example.org", "MC7-4821")
        val portal = Robolectric.buildActivity(MyChartActivity::class.java, login.intent).setup().get()
        tap(waitFor { find(portal, "Accept") })
        returnResult(portal, landing, login)
        assertEquals("Sam Rivera", WPAPIPersonManager.getCurrentPerson().toString())
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(landing.isFinishing)

        // Signed in, the portal tab opens the portal's home with the person list; a tap switches the person.
        main.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!.selectedItemId = 2
        main.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!.selectedItemId = 1
        val home = Robolectric.buildActivity(MyChartActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        tap(find(home, "Switch to Jamie Rivera")!!)
        assertEquals("Jamie Rivera", WPAPIPersonManager.getCurrentPerson().toString())
        assertTrue(find(home, "Viewing the record of Jamie Rivera") != null)

        // The dashboard's messages entry opens the portal's messages screen, for the current person.
        main.openMyChart()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        val messages = Robolectric.buildActivity(MyChartActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(find(messages, "The messages screen of Jamie Rivera") != null)
        assertEquals("${LocalServer.BASE_URL}/mychart/commcenter?person=Z1002", shadowOf(webViewOf(messages)).lastLoadedUrl)

        // Signing out of the app (the dashboard's sign-out starts by clearing the session) ends the portal session and
        // turns the portal's push notifications off.
        KoinManager.getKoin().get<AppDataStore>().clearSession()
        waitFor { true.takeIf { WPAPIPersonManager.getPersonList() == null } }
        assertFalse(main.getSharedPreferences("wpapi_push_notifications", Context.MODE_PRIVATE).getBoolean("enabled", true))
    }
}
