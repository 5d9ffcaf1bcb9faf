package providence.nassau.mobile.swedishhealth

import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.bradavel.praia_sdk_android.tabviews.BlogsLandingActivity
import com.bradavel.praia_sdk_android.ui.common.pdfviewer.PdfViewerFragment
import com.bradavel.praia_sdk_android.ui.wellness.WellnessWebViewFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import elroro.webview.ErrorDialogFragment
import elroro.webview.ErrorDialogListener
import localserver.LocalServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import providence.nassau.mobile.providencehealth.R
import java.io.File
import java.time.Duration

/** Web content, one app start (test class) each: see the tests below. */
abstract class WebContentFlow : SignInFlow() {
    val base = LocalServer.BASE_URL

    /** Signs in with a dashboard of link cards ([destinations] by title) and passes the location disclosure. */
    fun dashboardWith(vararg destinations: Pair<String, String>): NavHostFragment {
        val cards = destinations.withIndex().joinToString(",") { (i, card) ->
            """{"position": $i, "cardContent": {"title": "${card.first}", "destination": "${card.second}", "externalBrowser": false}}"""
        }
        useFlags("""{"tab-content-layout": {"value": "on", "payload": {"tabs": [{"tabType": "DASHBOARD", "cards": [$cards]}]}}}""")
        val host = startMainActivity()
        returnToApp(host, openSignInPage(host, "web@example.org"))
        texts(ShadowDialog.getLatestDialog().window!!.decorView).getValue("Deny").performClick()
        settle()
        return host
    }

    fun shown(host: NavHostFragment): Fragment = host.childFragmentManager.primaryNavigationFragment!!

    fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = url.endsWith("/info")
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    fun error() = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_CONNECT
        override fun getDescription() = "net::ERR_CONNECTION_REFUSED"
    }
}

/** The wellness tab loads the wellness page of the local server. */
@RunWith(RobolectricTestRunner::class)
class WellnessTabTest : WebContentFlow() {
    @Test
    fun wellnessTabLoadsTheWellnessPage() {
        val main = startSignedIn().requireActivity()
        settle()
        val tabs = main.requireViewById<BottomNavigationView>(R.id.bottom_nav_view)
        tabs.selectedItemId = tabs.menu.getItem(2).itemId
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BlogsLandingActivity::class.java.name, started.component?.className)

        val landing = Robolectric.buildActivity(BlogsLandingActivity::class.java, started).setup()
        settle()
        val view = landing.get().findViewById<WebView>(R.id.webView)
        val page = shadowOf(view).lastLoadedUrl
        assertEquals("$base/wellness", page)

        // The user leaves while the page is still loading; its load timeout, a minute on, reloads nothing.
        shadowOf(view).webViewClient.onPageStarted(view, page, null)
        landing.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
    }
}

/**
 * With blog content on, the wellness tab loads the recommended-blogs feed. The page bridge opens articles of the
 * blogs' own site and hands the access token to its pages, and to no other site.
 */
@RunWith(RobolectricTestRunner::class)
class WellnessBlogsBridgeTest : WebContentFlow() {
    companion object {
        @BeforeClass
        @JvmStatic
        fun blogsOn() = useFlags(File("stubs/experiment/flags.json").readText()
            .replace("\"enable-blog-content\": \"false\"", "\"enable-blog-content\": \"true\""))
    }

    @Test
    fun bridgeServesTheBlogsSiteOnly() {
        val host = startMainActivity()
        returnToApp(host, openSignInPage(host, "me@example.org"))
        val main = host.requireActivity()
        val tabs = main.requireViewById<BottomNavigationView>(R.id.bottom_nav_view)
        tabs.selectedItemId = tabs.menu.getItem(2).itemId
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val view = Robolectric.buildActivity(BlogsLandingActivity::class.java, started).setup().get().requireViewById<WebView>(R.id.webView)
        settle()
        val feed = shadowOf(view).lastLoadedUrl
        assertTrue(feed, feed.startsWith("$base/wellness/recommended?"))
        val bridge = shadowOf(view).getJavascriptInterface("android")
        val post = { message: String -> bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge, message); settle() }
        val open = { url: String ->
            "{\"messageType\":\"actionRequest\",\"request\":\"navigateToViewContent\",\"parameters\":{\"contentId\":\"a1\",\"contentUrl\":\"$url\"}}"
        }
        val token = { handler: String ->
            "{\"messageType\":\"informationRequest\",\"request\":\"requestAccessJWT\",\"responseHandler\":\"$handler\"}"
        }

        post(open("https://www.example.org/page"))
        assertEquals(feed, shadowOf(view).lastLoadedUrl)
        post(open("$base/wellness/articles/a1"))
        assertEquals("$base/wellness/articles/a1", shadowOf(view).lastLoadedUrl)
        post(token("onToken"))
        assertTrue(shadowOf(view).lastEvaluatedJavascript.contains("\"onToken\""))

        // A link of the article to another site; that page's request gets no token.
        view.loadUrl("https://www.example.org/page")
        post(token("receiveToken"))
        assertFalse(shadowOf(view).lastEvaluatedJavascript.contains("receiveToken"))
    }
}

/**
 * A dashboard link to a page opens the in-app web view, which shows its error dialog when the page itself fails (not
 * when a part of it does) and reloads from it.
 */
@RunWith(RobolectricTestRunner::class)
class WebPageTest : WebContentFlow() {
    @Test
    fun webPageShowsItsErrorDialogWhenThePageFails() {
        val host = dashboardWith("Our clinics" to "$base/clinics/info")
        texts(host.requireView()).getValue("Our clinics").performClick()
        settle()
        val web = shown(host)
        assertEquals(R.id.webViewFragment, host.navController.currentDestination?.id)
        val view = web.requireView().findViewById<WebView>(R.id.webView)
        assertEquals("$base/clinics/info", shadowOf(view).lastLoadedUrl)
        val client = shadowOf(view).webViewClient

        // A failing image of the page shows nothing; the page failing shows the dialog.
        client.onReceivedError(view, request("$base/images/map.png"), error())
        settle()
        assertTrue(web.childFragmentManager.fragments.none { it is DialogFragment })
        client.onReceivedError(view, request("$base/clinics/info"), error())
        settle()
        val dialog = web.childFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertEquals(web.getString(R.string.url_loading_error_title), texts(dialog.requireView()).keys.first())

        texts(dialog.requireView()).getValue(web.getString(R.string.url_loading_error_refresh)).performClick()
        settle()
        assertTrue(web.childFragmentManager.fragments.none { it is DialogFragment })
        assertEquals(R.id.webViewFragment, host.navController.currentDestination?.id)
    }
}

/** A dashboard link to a PDF opens the viewer with the downloaded document, or its error when there is none. */
@RunWith(RobolectricTestRunner::class)
class PdfViewerTest : WebContentFlow() {
    @Test
    fun pdfLinkOpensTheDocumentOrItsError() {
        val host = dashboardWith(
            "Clinic map" to "$base/documents/clinic-map.pdf", "Old map" to "$base/documents/old-map.pdf",
            "Clinic map, new" to "$base/documents/clinic-map.pdf?v=2",
        )
        texts(host.requireView()).getValue("Clinic map").performClick()
        settle()
        val viewer = shown(host) as PdfViewerFragment
        val file = File(viewer.getStorageDirectory(viewer.requireContext())!!, "hospital_map.pdf")
        assertTrue(file.readText(Charsets.ISO_8859_1).startsWith("%PDF-") && "Clinic map" in file.readText(Charsets.ISO_8859_1))
        val error = viewer.getString(R.string.hospital_map_error)
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && error in texts(it.window!!.decorView) })

        host.navController.popBackStack()
        settle()
        texts(host.requireView()).getValue("Old map").performClick()
        settle()
        assertTrue(error in texts(ShadowDialog.getLatestDialog().window!!.decorView))

        // A link whose address goes on past the document's name (a query) opens the document too.
        texts(ShadowDialog.getLatestDialog().window!!.decorView).getValue(host.getString(R.string.ok)).performClick()
        settle()
        texts(host.requireView()).getValue("Clinic map, new").performClick()
        settle()
        assertTrue(shown(host) is PdfViewerFragment)
        assertNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && error in texts(it.window!!.decorView) })
    }
}

/** The wellness screen re-created (rotation, restore) while its page's error dialog is shown comes back with a fresh page. */
@RunWith(RobolectricTestRunner::class)
class WellnessErrorDialogTest : WebContentFlow() {
    @Test
    fun wellnessScreenIsRecreatedWhileItsErrorDialogIsShown() {
        startSignedIn()
        val blogs = Robolectric.buildActivity(BlogsLandingActivity::class.java).setup()
        settle()
        val page = blogs.get().supportFragmentManager.fragments.single() as WellnessWebViewFragment
        val view = page.requireView().findViewById<WebView>(R.id.webView)
        shadowOf(view).webViewClient.onReceivedError(view, request(page.webViewUrl.toString()), error())
        settle()
        assertTrue(page.childFragmentManager.fragments.single() is DialogFragment)

        blogs.recreate()
        settle()
        val again = blogs.get().supportFragmentManager.fragments.single()
        assertTrue(again.childFragmentManager.fragments.none { it is DialogFragment })
        assertEquals("$base/wellness", shadowOf(again.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}

/** A screen that shows the in-app web view's error dialog and counts the refreshes that reach it. */
class ErrorDialogHost : Fragment(), ErrorDialogListener {
    var refreshes = 0
    override fun onRefreshRequested() { refreshes++ }
    override fun handleBackNavigation() {}
}

/** The in-app web view's error dialog re-created (rotation, restore) still shows, and its refresh reaches the re-created screen. */
@RunWith(RobolectricTestRunner::class)
class WebPageErrorDialogTest : WebContentFlow() {
    @Test
    fun recreatedErrorDialogReachesItsScreen() {
        startSignedIn()
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val host = ErrorDialogHost()
        screen.get().supportFragmentManager.beginTransaction().add(host, "web").commitNow()
        ErrorDialogFragment(host).show(host.childFragmentManager, "signature")
        settle()

        screen.recreate()
        settle()
        val again = screen.get().supportFragmentManager.findFragmentByTag("web") as ErrorDialogHost
        val dialog = again.childFragmentManager.fragments.single() as DialogFragment
        texts(dialog.requireView()).getValue(again.getString(R.string.url_loading_error_refresh)).performClick()
        assertEquals(1, again.refreshes)
    }
}
