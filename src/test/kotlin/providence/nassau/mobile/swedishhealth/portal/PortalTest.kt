package providence.nassau.mobile.swedishhealth.portal

import android.content.Context
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import epic.mychart.android.library.api.classes.WPAPIPersonManager
import epic.mychart.android.library.customactivities.MyChartActivity
import java.time.Duration
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.ExitTrap

/** J12: the portal tab, activation and login through the portal SDK, person switching, a portal screen, sign-out. */
@RunWith(RobolectricTestRunner::class)
class PortalTest : PortalFlow() {
    @Test
    fun activatedUserUsesThePortalAndSignsOut() {
        ExitTrap.install() // the sign-out at the end restarts the app, which ends its process
        val main = signIn("me@example.org")
        val (landing, login) = activateFromPortalTab(main, "me@example.org", "MC7-4821")
        val portal = Robolectric.buildActivity(MyChartActivity::class.java, login.intent).setup().get()
        tap(waitFor { find(portal, "Accept") })
        returnResult(portal, landing, login)
        assertEquals("Sam Rivera", WPAPIPersonManager.getCurrentPerson().toString())
        assertTrue(landing.isFinishing)

        // Signed in, the portal tab opens the portal's home with the person list; a tap switches the person.
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!
        tabs.selectedItemId = 0
        tabs.selectedItemId = 1
        val home = Robolectric.buildActivity(MyChartActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        tap(find(home, "Switch to Jamie Rivera")!!)
        assertEquals("Jamie Rivera", WPAPIPersonManager.getCurrentPerson().toString())
        assertTrue(find(home, "Viewing the record of Jamie Rivera") != null)

        // The dashboard's messages button opens the portal's messages page, for the current person.
        tap(main.findViewById<View>(R.id.btn_my_chart_messages)!!)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val messages = Robolectric.buildActivity(MyChartActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settle()
        assertTrue(find(messages, "The messages screen of Jamie Rivera") != null)
        assertEquals("${LocalServer.BASE_URL}/mychart/commcenter?person=Z1002", shadowOf(webViewOf(messages)).lastLoadedUrl)

        // Signing out of the app (options menu) ends the portal session, turns the portal's push notifications off and
        // restarts the app.
        tap(main.findViewById<View>(R.id.btn_options)!!)
        tap(find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, main.getString(R.string.bx_options_menu_log_out))!!)
        assertEquals(null, WPAPIPersonManager.getPersonList())
        assertFalse(main.getSharedPreferences("wpapi_push_notifications", Context.MODE_PRIVATE).getBoolean("enabled", true))
        assertTrue(ExitTrap.takeExit())
    }
}
