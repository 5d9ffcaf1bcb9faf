/*
 * An end-to-end Robolectric test of health-content background work against the local HTTP server.
 * It publishes one content item and one notification, then schedules the periodic sync and polls
 * until the notification's unique work is enqueued. It checks the stored delay, advances the clock
 * until the notification is posted, then follows its tap from MainActivity to the item's page and
 * back to the feed. The server starts before each test and stops after it; the keystore fake and
 * the flag JSON are set once for the class.
 */
package providence.nassau.mobile.swedishhealth

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.bradavel.praia_sdk_android.KoinManager
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import kotlin.math.abs
import localserver.LocalServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.prilenex.healthcontent.HealthContentMainActivity
import org.prilenex.featureflag.enums.FeatureFlag
import org.prilenex.healthcontent.domain.model.HealthContentNotification
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity
import providence.nassau.mobile.swedishhealth.mvvm.services.healthcontent.HealthContentDataSyncWorker
import providence.nassau.mobile.swedishhealth.mvvm.services.healthcontent.HealthContentNotificationWorker
import providence.nassau.mobile.swedishhealth.mvvm.services.healthcontent.NotificationDelayCalculator

/**
 * Health-content background work, run by the app's WorkManager through its Koin worker factory: the sync worker stores newly
 * published content and schedules its notification with the calculator's delay; that worker posts the notification,
 * and a tap on it opens the item.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// WorkManager reads the device's clock, which the test advances (as the main looper's).
@Config(qualifiers = "w360dp-h1000dp", instrumentedPackages = ["androidx.work"])
class HealthContentWorkersTest {
    @Before
    fun startServer() = LocalServer.start()

    @After
    fun tearDown() {
        // Koin's global context is stopped so that the next test's application start can begin it
        // again.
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

    private val app = RuntimeEnvironment.getApplication()

    private fun publish(path: String, json: String) {
        val connection = (URL(LocalServer.BASE_URL + path).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write(json.toByteArray()) }
        }
        // Reading responseCode sends the request; any status but 201 fails here, before any worker
        // runs.
        assertEquals(201, connection.responseCode)
    }

    @Test
    fun syncStoresNewContentAndItsNotificationOpensTheItem() {
        // Preconditions for the workers, set before anything is scheduled: the app's own process,
        // a validated network, the notification permission, stored sign-in credentials and an app
        // marked initialized.
        runsInItsOwnProcess()
        networkValidated()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        storeSignInCredentials()
        KoinManager.markAppInitialized()
        publish("/health-content/contents", """{"uuid": "item-water", "name": "Drink more water", "type": "article",
            "categories": ["cat-nutrition"], "description": "Eight glasses a day.", "body": "Keep a bottle at hand."}""")
        // This local copy must match the JSON published below field for field, since its uuid,
        // title and trigger give the expected work name, title and delay.
        val note = HealthContentNotification("note-water", "New: drink more water", "Eight glasses a day.", "default",
            "general", contentId = "item-water", triggerTime = "18:00", triggerWeekDay = 5)
        publish("/health-content/notifications", """{"uuid": "note-water", "title": "New: drink more water",
            "message": "Eight glasses a day.", "type": "default", "target": "general", "contentId": "item-water",
            "triggerTime": "18:00", "triggerWeekDay": 5}""")

        val workManager = WorkManager.getInstance(app)
        HealthContentDataSyncWorker.schedulePeriodicSync(workManager)
        val workName = HealthContentNotificationWorker.buildWorkName(note.uuid)
        // The sync runs on WorkManager's threads, so the test polls until the work named after the
        // note's uuid exists.
        settleUntil("the notification work") { workManager.getWorkInfosForUniqueWork(workName).get().isNotEmpty() }
        val work = workManager.getWorkInfosForUniqueWork(workName).get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        // The DAO is read on another thread because Room refuses queries on the main thread by
        // default, and the test body runs there.
        val delay = Executors.newSingleThreadExecutor().submit(Callable {
            WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().getWorkSpec(work.id.toString())!!.initialDelay
        }).get()
        // The calculator runs later than the worker did, so the two delays differ slightly;
        // 3,600,000 ms stored against 3,598,500 ms now differs by 1,500 and passes the 5,000 ms
        // bound.
        assertTrue("delay $delay", abs(delay - NotificationDelayCalculator().calculateDelayMillis(note)) < 5_000)

        // Moving the clock by exactly the stored delay makes the notification work due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(delay))
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // singleOrNull gives null when none or more than one notification has this title, so a
        // duplicate post keeps the wait going until it times out.
        val posted = { notifications.allNotifications.singleOrNull { it.extras.getCharSequence("android.title") == note.title } }
        settleUntil("the notification") { posted() != null }

        // Sending the content intent acts as the tap; the activity start it asks for is queued in
        // the shadow application.
        posted()!!.contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, tap.component?.className)
        val home = Robolectric.buildActivity(MainActivity::class.java, tap).setup()
        // The app goes to the health-content tab, whose screen opens the item.
        var healthTab: Intent? = null
        settleUntil("the health-content tab") {
            // Each nextStartedActivity call removes the intent it returns, so the sequence drains
            // the queue and a found intent is kept across polls.
            healthTab = healthTab ?: generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == HealthContentMainActivity::class.java.name }
            healthTab != null
        }
        // The home activity is paused and stopped, as it would be when the new screen covers it.
        home.pause().stop()
        val screen = Robolectric.buildActivity(HealthContentMainActivity::class.java, healthTab).setup().get()
        settleUntil("the item") { shownPage(screen) == "${LocalServer.BASE_URL}/health-content/articles/item-water" }
        @Suppress("DEPRECATION")
        screen.onBackPressed()
        // Back from the article page must lead to the feed, which now lists the synced item's
        // name.
        settleUntil("the feed with the new item") { "Drink more water" in composeTexts(screen) }
    }
}
