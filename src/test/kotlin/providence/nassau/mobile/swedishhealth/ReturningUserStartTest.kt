/*
 * Checks the first screen after launch when sign-in credentials are stored but the test does not
 * call markAppInitialized, unlike the signed-in start test, which also calls it.
 */
package providence.nassau.mobile.swedishhealth

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import providence.nassau.mobile.providencehealth.R

/** A returning user with a stored session is asked to unlock before anything else. */
@RunWith(RobolectricTestRunner::class)
class ReturningUserStartTest {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun storedSessionShowsLockScreen() {
        storeSignInCredentials()
        // startMainActivity returns the nav host, so its current destination is the screen chosen
        // at launch.
        assertEquals(R.id.lockScreenFragment, startMainActivity().navController.currentDestination?.id)
    }
}
