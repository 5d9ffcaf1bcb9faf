/*
 * Runs the health-content flow against a local server that starts before each test and stops after
 * it. The health-content flag is switched on once for the class. The Health tab of the home screen
 * launches HealthContentMainActivity, and the test builds that activity from the captured intent.
 * It then waits for the server's feed, chooses the Sleep interest and checks the filtered feed. A
 * second activity, built without an intent, shows that the choice comes back from shared
 * preferences. Tapping an item then opens the content web view on that item's server page.
 */
package providence.nassau.mobile.swedishhealth

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bradavel.praia_sdk_android.KoinManager
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.prilenex.featureflag.enums.FeatureFlag
import org.prilenex.healthcontent.HealthContentMainActivity
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity
import org.prilenex.healthcontent.presentation.contentwebview.ContentWebViewFragment
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import providence.nassau.mobile.providencehealth.R

/** The health-content tab shows the server's feed; chosen interests change the feed and are kept; an item opens. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HealthContentFeedTest {
    @Before
    fun startServer() = LocalServer.start()

    @After
    fun tearDown() {
        // Koin is stopped so that the next test's application can start its own container.
        stopKoin()
        LocalServer.stop()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun setUp() {
            FakeAndroidKeyStore.install()
            useFlags("""{"${FeatureFlag.HealthContentEnabled.featureKey}": "true"}""")
        }
    }

    @Test
    fun tabShowsFeedInterestsAreKeptAndItemOpens() {
        storeSignInCredentials()
        // Credentials are stored and the app is marked initialised before MainActivity is built,
        // so it starts in the signed-in state.
        KoinManager.markAppInitialized()
        val home = Robolectric.buildActivity(MainActivity::class.java).setup()
        settleUntil("home") { home.get().supportFragmentManager.fragments.isNotEmpty() }
        val main = home.get()
        val texts = allViews(main.window.decorView).filterIsInstance<TextView>().filter { it.isShown }
        val tab = texts.firstOrNull { it.text.toString() == "Health" } ?: error("no Health tab: ${texts.map { it.text }}")
        // The click goes to the tab label's nearest clickable ancestor; first throws if there is
        // none.
        generateSequence<View>(tab) { it.parent as? View }.first { it.isClickable }.performClick()
        // The click only asks for the start. Robolectric queues the intent, which is then used to
        // build the feed activity.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HealthContentMainActivity::class.java.name, started.component?.className)

        // Home is paused and stopped, as happens when another activity covers it.
        home.pause().stop()
        val feed = Robolectric.buildActivity(HealthContentMainActivity::class.java, started).setup().get()
        settleUntil("the feed", { composeTexts(feed) }) { "Five quick breakfasts" in composeTexts(feed) }

        tapCompose(feed, "ProvAppTopBarLeftMenu")
        settleUntil("the interests") { "Sleep" in composeTexts(feed) }
        tapCompose(feed, "Sleep")
        tapCompose(feed, "Save")
        settleUntil("the feed of the chosen interests") {
            // Both conditions are needed: the sleep item must appear and the unfiltered item must
            // be gone, so a feed that only grew would fail.
            composeTexts(feed).let { "Better sleep tonight" in it && "Five quick breakfasts" !in it }
        }

        // The choice is kept: stored, and the next visit opens on it.
        val stored = feed.getSharedPreferences("health_content_user_state", Context.MODE_PRIVATE)
        // The chosen interest is stored by its category id in this preferences file.
        assertEquals("cat-sleep", stored.getString("selected_categories", null))
        // This activity is built without the launching intent, so the feed it shows can only come
        // from the stored choice.
        val again = Robolectric.buildActivity(HealthContentMainActivity::class.java).setup().get()
        settleUntil("the kept feed") { "Better sleep tonight" in composeTexts(again) }
        assertFalse("Five quick breakfasts" in composeTexts(again))

        tapCompose(again, "Better sleep tonight")
        settleUntil("the content view") {
            again.supportFragmentManager.findFragmentById(R.id.health_content_container) is ContentWebViewFragment
        }
        // The opened page is the item's article path on the local server.
        assertEquals("${LocalServer.BASE_URL}/health-content/articles/item-sleep", shownPage(again))
    }
}
