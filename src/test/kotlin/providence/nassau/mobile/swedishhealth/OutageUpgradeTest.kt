package providence.nassau.mobile.swedishhealth

import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import providence.nassau.mobile.swedishhealth.mvvm.ui.outage.OutageActivity

/**
 * J8: with the force-upgrade flag on, the upgrade prompt is put in front and its button opens the store; with the
 * general outage flag on, the sign-in screen sends the user to the outage screen.
 */
@RunWith(RobolectricTestRunner::class)
class OutageUpgradeTest {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun setUp() {
            FakeAndroidKeyStore.install()
            useFlags("""{"force-upgrade": "true", "outage-general": "true"}""")
        }
    }

    @Test
    fun flagsShowUpgradePromptAndOutageScreen() {
        startMainActivity()
        val prompt = texts(waitFor { ShadowDialog.getLatestDialog() }.window!!.decorView)
        assertTrue(prompt.keys.toString(), "Update required" in prompt)
        prompt.getValue("Update").performClick()
        val started = mutableListOf<Intent>()
        waitFor {
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.forEach { started += it }
            started.takeIf { all -> all.any { it.action == Intent.ACTION_VIEW } && all.any { it.component != null } }
        }
        assertEquals("market://details?id=providence.nassau.mobile.providencehealth", started.first { it.action == Intent.ACTION_VIEW }.dataString)
        assertEquals(OutageActivity::class.java.name, started.first { it.component != null }.component?.className)
    }

    /** Lets the main looper and the flag fetch on its background thread run until [found] gives something. */
    private fun <T> waitFor(found: () -> T?): T {
        repeat(40) {
            found()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
        }
        return found() ?: throw AssertionError("nothing came in time")
    }
}
