package providence.nassau.mobile.swedishhealth.portal

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import epic.mychart.android.library.customactivities.MyChartActivity
import java.net.HttpURLConnection
import java.net.URL
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.ExitTrap
import providence.nassau.mobile.swedishhealth.SignInFlow
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity
import providence.nassau.mobile.swedishhealth.mvvm.tabviews.MyChartLandingActivity
import providence.nassau.mobile.swedishhealth.startMainActivity

/** The user's steps of the portal tests: sign in, open the portal tab, activate, wait for the portal's screens. */
abstract class PortalFlow : SignInFlow() {
    /** Signs in through the sign-in page as [email] and answers the location disclosure: the dashboard is in front. */
    fun signIn(email: String): MainActivity {
        val host = startMainActivity()
        returnToApp(host, openSignInPage(host, email))
        find(ShadowDialog.getLatestDialog().window!!.decorView, "Deny")?.let { tap(it) }
        return host.requireActivity() as MainActivity
    }

    /**
     * The portal tab opens the landing, whose activation page takes the activation code; the page's redirect back to
     * the app starts the portal login, which the landing asks for under the login request code.
     */
    fun activateFromPortalTab(main: MainActivity, email: String, code: String): Pair<MyChartLandingActivity, ShadowActivity.IntentForResult> {
        main.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!.selectedItemId = 1
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(MyChartLandingActivity::class.java.name, intent.component?.className)
        val landing = Robolectric.buildActivity(MyChartLandingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val web = landing.findViewById<WebView>(R.id.webView)!!
        val page = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertEquals("/auth/activate", page.path)
        val confirm = URL("${LocalServer.BASE_URL}/auth/activate/confirm?email=${Uri.encode(email)}&code=$code&redirect_uri=" +
            Uri.encode(page.getQueryParameter("redirect_uri"))).openConnection() as HttpURLConnection
        confirm.instanceFollowRedirects = false
        assertEquals(302, confirm.responseCode)
        web.loadUrl(confirm.getHeaderField("Location"))
        shadowOf(web).webChromeClient!!.onReceivedTitle(web, "Signing in")
        // Others ask too (the tab bar's reselection for the landing, brought to the front on a device; permissions; the
        // dashboard of the now linked account opens the portal's tab).
        val login = waitFor {
            generateSequence { shadowOf(landing).nextStartedActivityForResult }.firstOrNull { it.intent.component?.className == MyChartActivity::class.java.name && it.requestCode == 9876 }
        }
        assertEquals(9876, login.requestCode)
        return landing to login
    }

    /** The portal's login screen has finished: its result goes back to the landing, as the platform hands it. */
    fun returnResult(portal: Activity, landing: Activity, login: ShadowActivity.IntentForResult) {
        waitFor { portal.isFinishing.takeIf { it } }
        shadowOf(landing).receiveResult(login.intent, shadowOf(portal).resultCode, shadowOf(portal).resultIntent)
        settle()
    }

    /** Lets the app's background work (the local server's answers) and the main looper run until [check] gives a value. */
    fun <T> waitFor(check: () -> T?): T {
        repeat(30) {
            check()?.let { return it }
            settle()
        }
        return check() ?: throw AssertionError("timed out")
    }

    /** The web view on screen. */
    fun webViewOf(activity: Activity): WebView = views(activity.window.decorView).filterIsInstance<WebView>().single()

    private fun views(view: View): Sequence<View> =
        sequenceOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    /** The view on screen with exactly this text. */
    fun find(activity: Activity, text: String) = find(activity.window.decorView, text)

    fun find(view: View, text: String): View? = views(view).firstOrNull { it is TextView && it.text.toString() == text }

    /** A tap on the view; an exit of the app's process (its restart after a sign-out, see [ExitTrap]) ends the wait. */
    fun tap(view: View) {
        view.performClick()
        try {
            settle()
        } catch (e: Throwable) {
            if (!ExitTrap.endedProcess(e)) throw e
        }
    }
}
