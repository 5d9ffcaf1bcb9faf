/*
 * Starts signed in on the dashboard, opens the toolbar's options popup and picks its second entry.
 * It then checks that the more-info screen shows the app version and the support phone with no
 * report-a-problem entry, and that tapping the phone starts a dial activity.
 */
package providence.nassau.mobile.swedishhealth

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.moreinfo.MoreInfoFragment

/** More info: the dashboard's options menu leads to more info, with the app's version and the brand config's support phone, which dials. */
@RunWith(RobolectricTestRunner::class)
class MoreInfoTest {
    /**
     * Stops the global Koin context after each test, so the next test's application can start it
     * again.
     */
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun optionsMenuOpensMoreInfoWithVersionAndSupportPhone() {
        val host = startSignedIn()
        val activity = host.requireActivity()
        // A tap a second after start: the toolbar buttons ignore taps that come too soon.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        activity.requireViewById<View>(R.id.btn_options).performClick()
        // This is the popup the click just showed; each child of its content is cast to TextView,
        // so the menu must be a flat row of text views.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup
        val items = (0 until menu.childCount).map { menu.getChildAt(it) as TextView }
        assertEquals(listOf("Profile", "More info", "Sign out"), items.map { it.text.toString() })
        // Index 1 is More info, by the order asserted above.
        items[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The NavHostFragment's primary navigation fragment is the destination now on screen.
        val moreInfo = host.childFragmentManager.primaryNavigationFragment!!
        assertTrue(moreInfo is MoreInfoFragment)
        val view = moreInfo.requireView()
        assertEquals("Version 10.0.0 (111927)", view.requireViewById<TextView>(R.id.txtVersion).text.toString())
        val phone = view.requireViewById<TextView>(R.id.txtPhoneNumber)
        assertEquals("(555) 010-0140", phone.text.toString())
        // Release build: no report-a-problem entry.
        assertEquals(View.GONE, view.requireViewById<View>(R.id.txtReportAProblem).visibility)

        phone.performClick()
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The dialed number drops the space in the shown text: (555) 010-0140 becomes
        // (555)010-0140.
        assertEquals("(555)010-0140", dial.data?.schemeSpecificPart)
    }
}
