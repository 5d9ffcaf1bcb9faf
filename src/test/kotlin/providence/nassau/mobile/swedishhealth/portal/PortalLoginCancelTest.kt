/*
 * Checks that backing out of the portal login leaves no portal person signed in and keeps the
 * landing open with the activation-failed dialog. PortalFlow's helpers sign in, start the
 * activation from the portal tab and hand the portal's result back to the landing.
 */
package providence.nassau.mobile.swedishhealth.portal

import epic.mychart.android.library.api.classes.WPAPIPersonManager
import epic.mychart.android.library.customactivities.MyChartActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import providence.nassau.mobile.providencehealth.R

/** A portal login that the user cancels (back) returns to the landing, which offers to try again. */
@RunWith(RobolectricTestRunner::class)
class PortalLoginCancelTest : PortalFlow() {
    @Test
    fun cancelledPortalLoginReturnsToTheLanding() {
        val main = signIn("casey@example.org")
        val (landing, login) = activateFromPortalTab(main, "casey@example.org", "MC7-9034")
        val portal = Robolectric.buildActivity(MyChartActivity::class.java, login.intent).setup().get()
        // Back is pressed only after the login page shows its Decline choice, so the cancel hits
        // the loaded page.
        waitFor { find(portal, "Decline") }
        portal.onBackPressedDispatcher.onBackPressed()
        // Only after the result reaches the landing can the landing react and show the failure
        // dialog.
        returnResult(portal, landing, login)
        assertNull(WPAPIPersonManager.getCurrentPerson())
        assertFalse(landing.isFinishing)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(find(dialog.window!!.decorView, landing.getString(R.string.bx_mychart_activation_failed_message)) != null)
    }
}
