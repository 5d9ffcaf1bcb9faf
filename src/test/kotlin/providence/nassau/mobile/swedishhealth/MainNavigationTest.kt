package providence.nassau.mobile.swedishhealth

import android.os.Looper
import android.view.View
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.navigation.NavigationEvent
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay
import providence.nassau.mobile.providencehealth.R

/** Main navigation: the signed-in dashboard comes with its toolbar and the bottom tabs of the tab bar config; the keyboard hides the tabs. */
@RunWith(RobolectricTestRunner::class)
class MainNavigationTest {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun dashboardShowsTabsThatTheKeyboardHides() {
        val activity = startSignedIn().requireActivity()
        val tabs = activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view)
        assertEquals(listOf("Home", "MyChart", "Wellness"), (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() })
        assertEquals(0, tabs.selectedItemId)
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.btn_options).visibility)

        // The soft keyboard takes the lower half of the window, then goes away again.
        val display = shadowOf(ShadowDisplay.getDefaultDisplay())
        val height = activity.window.decorView.height
        display.setHeight(height / 2)
        activity.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(View.GONE, activity.requireViewById<View>(R.id.bottom_nav).visibility)
        display.setHeight(height)
        activity.window.decorView.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.bottom_nav).visibility)
    }
}

/** Navigation events that the SDK publishes back to back all reach the main screen. */
@RunWith(RobolectricTestRunner::class)
class BackToBackNavigationEventsTest {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun theSecondOfTwoEventsIsHandledToo() {
        val activity = startSignedIn().requireActivity()
        val tabs = activity.requireViewById<BottomNavigationView>(R.id.bottom_nav_view)
        // Published off the main thread, before the main screen has taken the first one.
        thread {
            PraiaSdk.navigationController.navigate(NavigationEvent.ContentFeedBackPress)
            PraiaSdk.navigationController.navigate(NavigationEvent.ToMyChart)
        }.join()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("MyChart", tabs.menu.findItem(tabs.selectedItemId).title.toString())
    }
}

/** Starts the app as a signed-in user whose session is unlocked: the dashboard is in front. */
fun startSignedIn(): androidx.navigation.fragment.NavHostFragment {
    storeSignInCredentials()
    KoinManager.markAppInitialized()
    return startMainActivity()
}
