package providence.nassau.mobile.swedishhealth

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bradavel.praia_sdk_android.ui.dashboard.DismissSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity

/**
 * The dashboard and the interstitial: after sign-in the dashboard shows the cards and quick actions of the tab content
 * layout it is configured with; a card that names an interstitial screen opens it with the interstitial config's content.
 */
@RunWith(RobolectricTestRunner::class)
class DashboardTest : SignInFlow() {
    @Test
    fun cardsRouteToTheirScreens() {
        useFlags(
            """{"tab-content-layout": {"value": "on", "payload": {"tabs": [{"tabType": "DASHBOARD", "cards": [
                {"position": 1, "cardContent": {"title": "New here?", "destination": "healthapp://interstitial/display_interstitial?screen=welcome", "externalBrowser": false}},
                {"position": 0, "cardContent": {"title": "Get care", "items": [{"title": "Find a clinic", "destination": "healthapp://retailscheduling/start"}]}}]},
                {"tabType": "MYCHART", "cards": [{"cardContent": {"title": "Not on the dashboard"}}]}]}}}"""
        )
        val host = startMainActivity()
        returnToApp(host, openSignInPage(host, "cards@example.org"))
        assertEquals(R.id.dashboardFragment, host.navController.currentDestination?.id)
        // The location disclosure comes first.
        texts(ShadowDialog.getLatestDialog().window!!.decorView).getValue("Deny").performClick()
        settle()

        // The Flutter module shows the cards and quick actions of the layout that the app hands it (their order is the module's).
        val cards = texts(host.requireView())
        assertTrue(cards.keys.toString(), cards.keys.containsAll(listOf("Get care", "Find a clinic", "New here?")))
        cards.getValue("New here?").performClick()
        settle()
        assertEquals(R.id.interstitialLoadFragment, host.navController.currentDestination?.id)
        val screen = texts(host.requireView()).keys
        assertEquals(setOf("Welcome", "Your care, all in one place: appointments, messages and your health record."), screen)
    }

}

/** A card's dismiss sheet that the framework re-creates (rotation, restore) has lost its card and listener, and closes. */
@RunWith(RobolectricTestRunner::class)
class DismissSheetTest : SignInFlow() {
    @Test
    fun recreatedDismissSheetCloses() {
        startSignedIn()
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val sheet = DismissSheetFragment.newInstance("card-1", 0, View(screen.get()), "t", false, false, null, null)
        sheet.show(screen.get().supportFragmentManager, null)
        settle()
        assertTrue(sheet.requireDialog().isShowing)
        val shown = ShadowDialog.getShownDialogs().size

        screen.recreate()
        settle()
        assertTrue(screen.get().supportFragmentManager.fragments.none { it is DismissSheetFragment })
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }
}

/** The toolbar's spinner follows the dashboard's loading state, as the SDK's screens report it through the activity. */
@RunWith(RobolectricTestRunner::class)
class DashboardLoadingTest : SignInFlow() {
    @Test
    fun toolbarSpinnerFollowsLoading() {
        val activity = startSignedIn().requireActivity() as MainActivity
        settle()
        activity.showLoading(true)
        settle()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.dashboard_loading)!!.visibility)
        activity.showLoading(false)
        settle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.dashboard_loading)!!.visibility)
    }
}

/** The texts shown under [view], each with its view. */
fun texts(view: View): Map<String, TextView> = when {
    view.visibility != View.VISIBLE -> emptyMap()
    view is TextView && view.text.isNotBlank() -> mapOf(view.text.toString() to view)
    view is ViewGroup -> (0 until view.childCount).fold(emptyMap()) { all, i -> all + texts(view.getChildAt(i)) }
    else -> emptyMap()
}
