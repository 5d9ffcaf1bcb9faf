/*
 * Checks that stored credentials plus markAppInitialized lead the app to the dashboard as its
 * first screen.
 */
package providence.nassau.mobile.swedishhealth

import com.bradavel.praia_sdk_android.KoinManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import providence.nassau.mobile.providencehealth.R

/** A signed-in user whose session is unlocked and whose app is initialised lands on the dashboard. */
@RunWith(RobolectricTestRunner::class)
class SignedInStartTest {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun unlockedSessionShowsDashboard() {
        storeSignInCredentials()
        // Without this call the same stored session starts on the lock screen instead, as the
        // returning-user test shows.
        KoinManager.markAppInitialized()
        assertEquals(R.id.dashboardFragment, startMainActivity().navController.currentDestination?.id)
    }
}
