package providence.nassau.mobile.swedishhealth

import com.bradavel.praia_sdk_android.KoinManager
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import providence.nassau.mobile.swedishhealth.mvvm.di.KoinBootstrap

/** The app reads its flags and its brand configuration and colours from the flag stand-in's data file at start. */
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

private val flagsFile by lazy { File.createTempFile("flags", ".json").apply { deleteOnExit() } }

/** Points the flag stand-in at a data file of the test's own holding [json]. */
fun useFlags(json: String) {
    flagsFile.writeText(json)
    System.setProperty("experiment.flags", flagsFile.path)
}
