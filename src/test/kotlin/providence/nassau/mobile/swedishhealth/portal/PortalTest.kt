package providence.nassau.mobile.swedishhealth.portal

import android.content.Intent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import epic.mychart.android.library.api.classes.WPAPIActivity
import epic.mychart.android.library.api.classes.WPAPIHomepage
import epic.mychart.android.library.api.classes.WPAPIPersonManager
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier
import epic.mychart.android.library.customactivities.MyChartActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.ExitTrap

/** The portal tab, activation and login through the portal SDK, the portal screens the app asks for, sign-out. */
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

        // Signed in, the portal tab asks the SDK for the portal's home (no deep link); switching the person happens
        // there, in the SDK, and the app asks for no person of its own.
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!
        tabs.selectedItemId = 0
        tabs.selectedItemId = 1
        assertEquals(sdkScreen(WPAPIHomepage.makeHomepageIntent(main, null)), sdkScreen(shadowOf(main).nextStartedActivity))

        // The dashboard's messages button asks the SDK for its messages screen.
        tap(main.findViewById<View>(R.id.btn_my_chart_messages)!!)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val messages = WPAPIActivity.makeIntentForActivity(WPAPIActivityIdentifier.Messages().deepLinkUrl(), main)!!
        assertEquals(sdkScreen(messages), sdkScreen(shadowOf(main).nextStartedActivity))

        // Signing out of the app (options menu) ends the portal session, turns the portal's push notifications off (the
        // app logs the SDK's answer) and restarts the app.
        tap(main.findViewById<View>(R.id.btn_options)!!)
        tap(find(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView, main.getString(R.string.bx_options_menu_log_out))!!)
        assertEquals(null, WPAPIPersonManager.getPersonList())
        assertTrue(ShadowLog.getLogs().any { it.msg == "SwedishHealthApplication: Push notifications for MyChart are disabled!" })
        assertTrue(ExitTrap.takeExit())
    }

    /** The SDK screen that an intent opens: its activity and what it carries. */
    private fun sdkScreen(intent: Intent?) = intent?.component to intent?.extras?.let { extras -> extras.keySet().associateWith { extras.get(it) } }
}
