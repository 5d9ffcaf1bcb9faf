package providence.nassau.mobile.swedishhealth.portal

import android.content.Context
import android.content.Intent
import android.net.Uri
import epic.mychart.android.library.appointments.WebCheckInOnlineActivity
import epic.mychart.android.library.customactivities.MyChartActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import providence.nassau.mobile.providencehealth.R

/**
 * The portal's web check-in screen asks the portal's server for a login token through the SDK's web session
 * (WebSessionManager) and WebAppService: refused before the portal account is activated (the server error, and the
 * screen closes), after it the person's check-in page of the appointment opens.
 */
@RunWith(RobolectricTestRunner::class)
class WebCheckInTest : PortalFlow() {
    @Test
    fun webCheckInOpensThePortalPageOnlyForAnActivatedAccount() {
        val main = signIn("me@example.org")
        val refused = Robolectric.buildActivity(WebCheckInOnlineActivity::class.java, checkIn(main)).setup().get()
        waitFor { refused.isFinishing.takeIf { it } }
        assertEquals(main.getString(R.string.wp_generic_servererror), ShadowToast.getTextOfLatestToast())

        val (landing, login) = activateFromPortalTab(main, "me@example.org", "MC7-4821")
        val portal = Robolectric.buildActivity(MyChartActivity::class.java, login.intent).setup().get()
        tap(waitFor { find(portal, "Accept") })
        returnResult(portal, landing, login)
        val checkIn = Robolectric.buildActivity(WebCheckInOnlineActivity::class.java, checkIn(main)).setup().get()
        val page = Uri.parse(waitFor { shadowOf(webViewOf(checkIn)).lastLoadedUrl })
        assertEquals("/mychart/Echeckin", page.path)
        assertEquals("Z1001", page.getQueryParameter("person"))
        assertEquals("CSN7001", page.getQueryParameter("csn"))
    }

    private fun checkIn(context: Context) = Intent(context, WebCheckInOnlineActivity::class.java)
        .putExtra("epic.mychart.android.library.appointments.WebCheckInOnlineActivity#apptcsnkey", "CSN7001")
}
