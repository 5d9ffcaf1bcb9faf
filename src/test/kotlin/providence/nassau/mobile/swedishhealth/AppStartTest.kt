package providence.nassau.mobile.swedishhealth

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.bradavel.praia_sdk_android.PraiaSdk
import elroro.auth3.Credentials
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.welcome.WelcomeFragment

/** A first-time, signed-out user: the Application boots and MainActivity shows the welcome screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    @Test
    fun firstStartShowsWelcome() {
        val host = startMainActivity()
        assertEquals(R.id.welcomeFragment, host.navController.currentDestination?.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is WelcomeFragment)
    }
}

/** Starts the launcher activity and returns its navigation host once the main looper is idle. */
fun startMainActivity(): NavHostFragment {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    shadowOf(Looper.getMainLooper()).idle()
    return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
}

/** Stores the credentials a finished sign-in leaves behind (an unsigned id token naming the person). */
fun storeSignInCredentials() {
    val encode = { json: String -> Base64.getUrlEncoder().withoutPadding().encodeToString(json.toByteArray()) }
    val idToken = encode("""{"alg":"none"}""") + "." + encode("""{"sub":"person-1"}""") + "."
    PraiaSdk.instance.storeCredentials(Credentials(idToken, "access", "Bearer", "refresh", 3600, null, "openid", 86400))
}
