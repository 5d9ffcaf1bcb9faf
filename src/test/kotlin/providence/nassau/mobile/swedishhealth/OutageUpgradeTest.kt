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
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.prilenex.featureflag.FeatureFlagService
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import providence.nassau.mobile.swedishhealth.mvvm.ui.outage.OutageActivity

/**
 * With the force-upgrade flag on, the upgrade prompt is put in front and its button opens the store; once the
 * general outage flag is switched on, the next flag fetch brings the outage screen up.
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
            useFlags("""{"force-upgrade": "true"}""")
        }
    }

    @Test
    fun flagsShowUpgradePromptAndOutageScreen() {
        startMainActivity()
        val prompt = texts(waitFor { ShadowDialog.getLatestDialog() }.window!!.decorView)
        assertTrue(prompt.keys.toString(), "Update required" in prompt)
        prompt.getValue("Update").performClick()
        val started = mutableListOf<Intent>()
        val collect = { generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.forEach { started += it } }
        waitFor { collect(); started.firstOrNull { it.action == Intent.ACTION_VIEW } }
        assertEquals("market://details?id=providence.nassau.mobile.providencehealth", started.first { it.action == Intent.ACTION_VIEW }.dataString)

        // The flag is switched in the flag stand-in's data file; the application's outage observer hears it at the next fetch.
        useFlags("""{"force-upgrade": "true", "outage-general": "true"}""")
        GlobalContext.get().get<FeatureFlagService>().fetchData()
        waitFor { collect(); started.firstOrNull { it.component?.className == OutageActivity::class.java.name } }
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
