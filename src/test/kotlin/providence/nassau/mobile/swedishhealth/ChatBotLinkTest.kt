package providence.nassau.mobile.swedishhealth

import android.os.Looper
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.healthapp.mvvm.services.virtualvisit.VisitCodes
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitSessionManager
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
 * The smart assistant's link to a virtual visit (the app's scheme, host chatbot, with the visit code and
 * the patient's state) brings a signed-in user home with a new virtual-visit request for that state and reason, which
 * the dashboard opens once the patient's demographics are loaded.
 */
@RunWith(RobolectricTestRunner::class)
class ChatBotLinkTest {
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
    fun chatBotLinkOpensTheVirtualVisitForTheState() {
        storeSignInCredentials()
        KoinManager.markAppInitialized()
        // The user allowed camera, microphone and network use before.
        KoinManager.getKoin().get<PreferenceCache>().apply {
            putString("CameraAndMicrophoneProminentDisclosureResponse", "Allow")
            putString("WifiAndCellularProminentDisclosureResponse", "Allow")
        }
        val host = openLink("examplehealthhc://chatbot/virtualvisit?vc=043320&state=wa")
        await { host.navController.currentDestination?.id == R.id.dashboardFragment }
        val session = KoinManager.getKoin().get<VirtualVisitSessionManager>()
        assertEquals(VisitCodes.getVisitMessage("043320"), session.getReasonForVisit())
        assertEquals(listOf("043320"), session.consumeAnalyticTags())
        assertEquals("WA", KoinManager.getKoin().get<PreferenceCache>().getString("newSessionRegionID", ""))
    }

    private fun await(timeoutMs: Long = 15_000, condition: () -> Boolean) {
        repeat((timeoutMs / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("condition not met")
    }
}
