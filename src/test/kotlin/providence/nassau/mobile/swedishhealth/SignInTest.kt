package providence.nassau.mobile.swedishhealth

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.TimeUnit
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.services.PraiaAuthService

/**
 * The sign-in flow as the user drives it: the welcome screen's form, the sign-in page of the local server, and the
 * address that page sends the web view back to. The token exchange's retries wait on [retryClock], so a refused
 * exchange fails at once.
 */
abstract class SignInFlow {
    private val retryClock = TestScheduler()

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { retryClock }
        LocalServer.start()
    }

    @After
    fun tearDown() {
        ExitTrap.armed = false
        LocalServer.stop()
        RxJavaPlugins.reset()
        stopKoin()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    /** The unexpected-error dialog shows over the welcome screen; its close button leads back to the form. */
    fun closeError(host: NavHostFragment) {
        assertEquals(R.id.welcomeFragment, host.navController.currentDestination?.id)
        val welcome = host.childFragmentManager.primaryNavigationFragment!!
        val dialog = welcome.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val view = dialog.requireView().findViewById<TextView>(R.id.textViewTitle)!!
        assertEquals(welcome.getString(R.string.error_dialog_unexpected_title), view.text.toString())
        dialog.requireView().findViewById<android.view.View>(R.id.buttonClose)!!.performClick()
        settle()
    }

    /** Types the address, taps Sign in and lets the sign-in page answer; gives the address it sends the user back to. */
    fun openSignInPage(host: NavHostFragment, email: String): String {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val root = host.requireView()
        root.findViewById<EditText>(R.id.input_text)!!.setText(email)
        root.findViewById<android.view.View>(R.id.btn_next)!!.performClick()
        settle()
        val page = shadowOf(webView(host)).lastLoadedUrl
        assertTrue(page, page.contains("email=" + Uri.encode(email)))
        val connection = (URL(page).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }
        assertEquals(302, connection.responseCode)
        return connection.getHeaderField("Location")
    }

    /** The web view is sent to [address]: the app loads it, its title arrives, and the app goes on from there. */
    fun returnToApp(host: NavHostFragment, address: String) {
        val view = webView(host)
        val shadow = shadowOf(view)
        shadow.webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(address)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        shadow.webChromeClient.onReceivedTitle(view, "Signing in")
        settle()
    }

    /** Taps the view with the id on the screen in front, a while after the last tap. */
    fun tap(host: NavHostFragment, id: Int) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        host.requireView().findViewById<android.view.View>(id)!!.performClick()
        settle()
    }

    private fun webView(host: NavHostFragment): WebView = host.requireView().findViewById<WebView>(R.id.web_view)!!

    /** Lets the main looper, the background requests and the retry clock run for a while. */
    fun settle() {
        repeat(40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            retryClock.advanceTimeBy(10, TimeUnit.SECONDS)
            Thread.sleep(25)
        }
    }
}

/** A signed-out user signs in through the sign-in page in the welcome screen's web view and reaches the dashboard. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : SignInFlow() {
    @Test
    fun signInReachesDashboard() {
        val host = startMainActivity()
        returnToApp(host, openSignInPage(host, "me@example.org"))
        assertEquals(R.id.dashboardFragment, host.navController.currentDestination?.id)
        assertTrue(PraiaAuthService().isLoggedIn())
    }
}

/** A state that is not the app's, or a code that the exchange refuses, ends in the unexpected-error dialog. */
@RunWith(RobolectricTestRunner::class)
class SignInErrorTest : SignInFlow() {
    @Test
    fun wrongStateOrRefusedExchangeShowsUnexpectedError() {
        val host = startMainActivity()
        val redirect = Uri.parse(openSignInPage(host, "new.user@example.org"))
        val state = redirect.getQueryParameter("state")
        returnToApp(host, "${LocalServer.BASE_URL}/auth/redirect?state=not-$state&code=${redirect.getQueryParameter("code")}")
        closeError(host)

        // Back on the welcome screen: a code that the sign-in service never issued is refused at the exchange.
        val retry = Uri.parse(openSignInPage(host, "new.user@example.org"))
        returnToApp(host, "${LocalServer.BASE_URL}/auth/redirect?state=${retry.getQueryParameter("state")}&code=forged")
        closeError(host)
        assertFalse(PraiaAuthService().isLoggedIn())
    }
}
