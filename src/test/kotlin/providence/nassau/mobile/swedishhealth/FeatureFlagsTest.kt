package providence.nassau.mobile.swedishhealth

import android.os.Looper
import com.bradavel.praia_sdk_android.KoinManager
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.enums.FeatureFlag
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import providence.nassau.mobile.swedishhealth.mvvm.di.KoinBootstrap
import providence.nassau.mobile.swedishhealth.mvvm.ui.outage.OutageActivity

/** J18: the app reads its flags and its brand configuration and colours from the flag stand-in's data file at start. */
@RunWith(RobolectricTestRunner::class)
class FeatureFlagsTest {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun setUp() {
            FakeAndroidKeyStore.install()
            useFlags(
                """{"message-deflection": "true",
                   "brand-config": {"value": "on", "payload": {"brandName": "Flagged", "smartAssistantTitle": "Flag Assistant"}},
                   "brand-colors": {"value": "on", "payload": {"button_color": "#123456"}}}"""
            )
        }
    }

    @Test
    fun startReadsFlagsAndConfiguration() {
        val app = SwedishHealthApplication.getApplication()
        assertEquals(mapOf("message-deflection" to true), app.getFeatureFlags())
        assertEquals("Flagged", app.brandConfig?.brandName)
        // Fields the flag leaves out keep the values of the bundled brand config.
        assertEquals("Flag Assistant", KoinManager.getSmartAssistantTitle())
        assertEquals("(555) 010-0150", KoinManager.getPhoneNumberVirtualVisitSupport())
        assertEquals("#123456", KoinBootstrap.getButtonColor())
    }
}

/** J18: a flag switched in the stand-in's data file changes what the app shows at the next fetch. */
@RunWith(RobolectricTestRunner::class)
class FlagSwitchTest {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun setUp() {
            FakeAndroidKeyStore.install()
            useFlags("{}")
        }
    }

    @Test
    fun switchedOutageFlagOpensOutageScreen() {
        startMainActivity()
        useFlags("""{"outage-general": "true"}""")
        val service = GlobalContext.get().get<FeatureFlagService>()
        service.fetchData()
        assertTrue(service.getBooleanFeatureFlag(FeatureFlag.OutageGeneral))
        // The application's outage observer collects on a background dispatcher and starts the screen.
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val started = mutableListOf<String?>()
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idle()
            generateSequence { app.nextStartedActivity }.forEach { started += it.component?.className }
            if (OutageActivity::class.java.name !in started) Thread.sleep(100)
        }
        assertTrue(started.toString(), OutageActivity::class.java.name in started)
    }
}

private val flagsFile by lazy { File.createTempFile("flags", ".json").apply { deleteOnExit() } }

/** Points the flag stand-in at a data file of the test's own holding [json]. */
fun useFlags(json: String) {
    flagsFile.writeText(json)
    System.setProperty("experiment.flags", flagsFile.path)
}
