package providence.nassau.mobile.swedishhealth

import android.content.Intent
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import com.bradavel.praia_sdk_android.DeepLinksActivity
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitSessionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity

/**
 * A link to an interstitial screen, opened while the app is locked, goes to the lock screen first; once
 * the user signs in again, the dashboard opens the saved interstitial.
 */
@RunWith(RobolectricTestRunner::class)
class InterstitialLinkTest : SignInFlow() {
    @Test
    fun lockedUserSeesTheInterstitialAfterSigningIn() {
        storeSignInCredentials()
        val host = openLink("examplehealthhc://interstitial?screen=welcome")
        settle()
        assertEquals(R.id.lockScreenFragment, host.navController.currentDestination?.id)
        tap(host, R.id.btn_log_in)
        returnToApp(host, openSignInPage(host, "me@example.org"))
        assertEquals(R.id.interstitialLoadFragment, host.navController.currentDestination?.id)
    }
}

/**
 * A visit link brings a signed-in user home with that visit saved as the one in progress, which the
 * dashboard then offers to rejoin.
 */
@RunWith(RobolectricTestRunner::class)
class VirtualVisitLinkTest : SignInFlow() {
    @Test
    fun visitLinkSavesTheVisitAndGoesHome() {
        storeSignInCredentials()
        KoinManager.markAppInitialized()
        val host = openLink("https://visit.localhost/visit/V1001?utm_source=mail")
        settle()
        assertEquals(R.id.dashboardFragment, host.navController.currentDestination?.id)
        val session = KoinManager.getKoin().get<VirtualVisitSessionManager>()
        assertEquals("V1001", session.getVisitId())
        assertTrue(session.hasActiveVisit())
    }
}

/** The system opens [link] in the app: the activity that the manifest names for it, then the main screen it hands on to. */
fun openLink(link: String): NavHostFragment {
    val app = RuntimeEnvironment.getApplication()
    val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)
    val entry = app.packageManager.resolveActivity(view, 0)!!.activityInfo
    Robolectric.buildActivity(DeepLinksActivity::class.java, view.setClassName(app, entry.name)).setup()
    val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    return main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
}
