package providence.nassau.mobile.swedishhealth

import android.os.Looper
import android.view.View
import android.widget.TextView
import java.time.Duration
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.praia_sdk_android.ui.dashboard.DashboardFragment
import com.bradavel.praia_sdk_android.ui.virtualvisit.landing.VirtualLandingFragment
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import providence.nassau.mobile.providencehealth.R

/**
 * Virtual visit, the landing screen: the dashboard's virtual-visit link opens it with the practice's regions;
 * a region without a provider on call leads to the out-of-hours screen with its opening hours.
 */
@RunWith(RobolectricTestRunner::class)
class VirtualLandingTest {
    @Before
    fun startServer() = LocalServer.start()

    @After
    fun tearDown() {
        LocalServer.stop()
        stopKoin()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun regionsLoadAndAnUnstaffedRegionShowsItsHours() {
        storeSignInCredentials()
        KoinManager.markAppInitialized()
        val host = startMainActivity()
        // The user allowed camera, microphone and network use before.
        KoinManager.getKoin().get<PreferenceCache>().apply {
            putString("CameraAndMicrophoneProminentDisclosureResponse", "Allow")
            putString("WifiAndCellularProminentDisclosureResponse", "Allow")
        }
        (host.childFragmentManager.primaryNavigationFragment as DashboardFragment).navigateToVirtualVisit()
        await { host.navController.currentDestination?.id == R.id.virtualLandingFragment }
        val landing = host.childFragmentManager.primaryNavigationFragment as VirtualLandingFragment
        // Without location permission the device's position is waited for 20 s, then the default stands in.
        await(30_000) { landing.viewModel.model.locations.isNotEmpty() }
        assertEquals(listOf("Washington", "Oregon", "Montana", "I am in another state"),
            landing.viewModel.model.locations.map { it.label })

        landing.viewModel.model.selectLocation(2)
        assertEquals("Montana", landing.requireView().findViewById<TextView>(R.id.txtLocation)!!.text.toString())
        // The button ignores taps that come too soon after the last one (by the uptime clock).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        landing.requireView().findViewById<View>(R.id.btnContinue)!!.performClick()
        await { host.navController.currentDestination?.id == R.id.virtualOutOfHoursFragment }
        val hours = host.childFragmentManager.primaryNavigationFragment!!.requireView()
        assertEquals("8:00 AM - 5:00 PM", hours.findViewById<TextView>(R.id.txtMondayTimes)!!.text.toString())
    }

    private fun await(timeoutMs: Long = 7_500, condition: () -> Boolean) {
        repeat((timeoutMs / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("condition not met")
    }
}
