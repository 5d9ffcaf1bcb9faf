/*
 * Drives the assistant card from start to end through the inherited sign-in flow. A flag file puts
 * one dashboard card whose destination is the assistant page. Sign-in is completed, and the dialog
 * that follows is answered with Deny. The test then taps the card and checks the web view's loaded
 * URL and cookie. Next, a tel: link goes through the web view client, and the dial intent is read
 * from Robolectric's queue of started activities. Last, back must return to the dashboard.
 */
package providence.nassau.mobile.swedishhealth

import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import providence.nassau.mobile.providencehealth.R

/**
 * The smart assistant: the dashboard's assistant card opens the assistant's page in its web view with the signed-in
 * user's token cookie; a phone link on the page goes to the dialer, and back leaves for the dashboard.
 */
@RunWith(RobolectricTestRunner::class)
class GraceWebViewTest : SignInFlow() {
    @Test
    fun assistantCardOpensThePageWithTheSessionCookie() {
        val page = "https://grace.localhost/assistant"
        // The flag file must be written before startMainActivity, because the app reads its flags
        // at start. The card title set here is the text tapped below.
        useFlags(
            """{"tab-content-layout": {"value": "on", "payload": {"tabs": [{"tabType": "DASHBOARD", "cards": [
                {"position": 0, "cardContent": {"title": "Ask the care assistant", "destination": "$page"}}]}]}}}"""
        )
        val host = startMainActivity()
        returnToApp(host, openSignInPage(host, "grace@example.org"))
        // The dialog that shows after sign-in is answered with its Deny button before the
        // dashboard is used.
        texts(ShadowDialog.getLatestDialog().window!!.decorView).getValue("Deny").performClick()
        settle()

        texts(host.requireView()).getValue("Ask the care assistant").performClick()
        settle()
        assertEquals(R.id.graceWebViewFragment, host.navController.currentDestination?.id)
        val view = host.requireView().findViewById<WebView>(R.id.webView)!!
        assertEquals(page, shadowOf(view).lastLoadedUrl)
        // Only the start of the token value is checked, because the cookie holds the signed-in
        // user's own token.
        assertTrue(CookieManager.getInstance().getCookie(page).orEmpty().contains("health_system_token=ey"))

        val tel = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("tel:+15550100")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A true return means the client handled the link itself instead of loading it. The dial
        // intent it started is then the next started activity.
        assertTrue(shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, tel))
        val dial = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL to "tel:+15550100", dial.action to dial.dataString)

        host.requireActivity().onBackPressedDispatcher.onBackPressed()
        settle()
        assertEquals(R.id.dashboardFragment, host.navController.currentDestination?.id)
    }
}
