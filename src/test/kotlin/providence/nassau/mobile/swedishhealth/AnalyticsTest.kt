package providence.nassau.mobile.swedishhealth

import android.os.Looper
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.GraceExpandedAnalyticEvents
import com.google.gson.JsonObject
import java.time.Duration
import localserver.AnalyticsRoutes
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * A screen view produces an analytics event that reaches the analytics service, next to the profile, and a log
 * line sent to monitoring; an event that the SDK tracks goes the same way.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    @Before
    fun startServer() = LocalServer.start()

    @After
    fun tearDown() {
        stopKoin()
        LocalServer.stop()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun screenViewIsTrackedAndLogged() {
        startMainActivity()
        assertTrue(ShadowLog.getLogsForTag("healthconnect-Android").any { it.msg == "WelcomeFragment: Launching Welcome Screen" })
        AnalyticsTracker.track(GraceExpandedAnalyticEvents.GraceClickEvent("Find Care"))
        // The analytics client uploads its events 30 s after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        val welcome = received("Welcome - Launch")
        assertEquals("Welcome", welcome.getAsJsonObject("event_properties").get("screen_title").asString)
        val sdkEvent = received("Grace - Expanded Menu Selected")
        assertEquals("Find Care", sdkEvent.getAsJsonObject("event_properties").get("option_selected").asString)
        val profile = received("\$identify").getAsJsonObject("user_properties").getAsJsonObject("\$set")
        assertEquals("Providence", profile.get("brand").asString)
    }

    /** The event of that type that the analytics service received, waiting for the client's upload. */
    private fun received(type: String): JsonObject {
        repeat(100) {
            AnalyticsRoutes.events.lastOrNull { it.get("event_type")?.asString == type }?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("no '$type' event among ${AnalyticsRoutes.events.map { it.get("event_type") }}")
    }
}
