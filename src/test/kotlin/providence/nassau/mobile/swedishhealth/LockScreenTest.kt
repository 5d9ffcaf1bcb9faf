/*
 * Signs in through the sign-in flow, then runs the main looper's clock forward to check that the
 * dashboard gives way to the lock screen after idle time. It then checks that a successful
 * biometric prompt brings the dashboard back, and so does a fresh sign-in from the log-in button.
 * The second class starts with stored credentials, so the app opens straight on the lock screen,
 * and checks that switching account leads to the welcome screen and leaves no user logged in.
 */
package providence.nassau.mobile.swedishhealth

import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.services.PraiaAuthService

/** The signed-in app locks after five idle minutes; biometrics unlock it, and so does signing in again. */
@RunWith(RobolectricTestRunner::class)
class LockScreenTest : SignInFlow() {
    @Test
    fun idleLocksThenBiometricsOrPasswordUnlock() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
        // The touch unlock below relies on the biometric manager reporting that it can
        // authenticate, so this is set before the activity starts.
        Shadow.extract<ShadowBiometricManager>(manager).setCanAuthenticate(true)
        val host = startMainActivity()
        returnToApp(host, openSignInPage(host, "me@example.org"))
        idleUntilLocked(host)

        tap(host, R.id.btn_touch)
        // Completes the prompt that the tap opened; settle then lets the resulting navigation run
        // before the destination is checked.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        settle()
        assertEquals(R.id.dashboardFragment, host.navController.currentDestination?.id)

        // Locked again after the next idle time; the password way goes through the sign-in page with the known e-mail.
        idleUntilLocked(host)
        tap(host, R.id.btn_log_in)
        assertEquals(R.id.welcomeFragment, host.navController.currentDestination?.id)
        val form = host.requireView()
        assertEquals(View.VISIBLE, form.findViewById<View>(R.id.welcome_form)!!.visibility)
        // The password way keeps the account: the sign-in form comes back with the e-mail from the
        // first sign-in already filled in.
        assertEquals("me@example.org", form.findViewById<EditText>(R.id.input_text)!!.text.toString())
        returnToApp(host, openSignInPage(host, "me@example.org"))
        assertEquals(R.id.dashboardFragment, host.navController.currentDestination?.id)
    }

    private fun idleUntilLocked(host: NavHostFragment) {
        // Brackets the five-minute lock: at 4 idle minutes the dashboard must still show, and at 4
        // + 2 = 6 minutes the lock screen must.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4))
        assertEquals(R.id.dashboardFragment, host.navController.currentDestination?.id)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
        settle()
        assertEquals(R.id.lockScreenFragment, host.navController.currentDestination?.id)
    }
}

/** Switching account on the lock screen signs the returning user out and shows the welcome screen. */
@RunWith(RobolectricTestRunner::class)
class SwitchAccountTest : SignInFlow() {
    @Test
    fun switchAccountSignsOut() {
        storeSignInCredentials()
        val host = startMainActivity()
        assertEquals(R.id.lockScreenFragment, host.navController.currentDestination?.id)
        tap(host, R.id.btn_switch_account)
        assertEquals(R.id.welcomeFragment, host.navController.currentDestination?.id)
        assertFalse(PraiaAuthService().isLoggedIn())
    }
}
