package providence.nassau.mobile.swedishhealth

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import elroro.binding.PasswordRules
import elroro.password.PasswordSpecification
import androidx.navigation.fragment.NavHostFragment
import localserver.SignInRoutes
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.services.PraiaAuthService

/** From the profile, a signed-in user changes the password; the rules and the current password are enforced. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest : SignInFlow() {
    @Test
    fun changePasswordEnforcesRules() {
        val host = startMainActivity()
        returnToApp(host, openSignInPage(host, "me@example.org"))
        openProfile(host)
        val profile = host.requireView()
        assertEquals("me@example.org", profile.findViewById<TextView>(R.id.profile_email)!!.text.toString())
        tapText(host, "Change your password")
        assertEquals(R.id.changePasswordFragment, host.navController.currentDestination?.id)

        submit(host, "Sunrise#2024", "", "")
        assertEquals(host.getString(R.string.bx_password_required), error(host))
        submit(host, "Sunrise#2024", "Sunrise#2024", "Sunrise#2024")
        assertEquals(host.getString(R.string.bx_curr_pw_and_new_pw_cant_match), error(host))
        submit(host, "Sunrise#2024", "sunrise2025", "sunrise2025")
        assertEquals(host.getString(R.string.bx_new_pw_cant_match), error(host))
        submit(host, "Sunrise#2024", "Sunrise#2025", "Sunrise#2026")
        assertEquals(host.getString(R.string.bx_passwords_do_not_match), error(host))

        // The rules hold; the account service refuses a wrong current password, then takes the right one.
        submit(host, "Moonrise#2024", "Sunrise#2025", "Sunrise#2025")
        assertTrue(dialogTexts().contains("The current password is incorrect."))
        submit(host, "Sunrise#2024", "Sunrise#2025", "Sunrise#2025")
        assertTrue(dialogTexts().contains(host.getString(R.string.bx_change_password_success)))
        assertEquals("Sunrise#2025", SignInRoutes.findAccount("me@example.org")!!.password)
    }

    private fun submit(host: NavHostFragment, current: String, new: String, confirm: String) {
        val form = host.requireView()
        form.findViewById<EditText>(R.id.current_password_input)!!.setText(current)
        form.findViewById<EditText>(R.id.new_password_input)!!.setText(new)
        form.findViewById<EditText>(R.id.confirm_password_input)!!.setText(confirm)
        tap(host, R.id.btn_change_password)
    }

    private fun error(host: NavHostFragment) = host.requireView().findViewById<TextView>(R.id.password_error)!!.text.toString()

}

/** The password rules that change password enforces, each on its own, and the requirements text that colours them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordRulesTest {
    @Test
    fun eachRuleIsCheckedAndColouredOnItsOwn() {
        assertTrue(PasswordRules.check("Sunrise#2025").isValid)
        assertFalse(PasswordRules.validate(null).isValid)
        val spec = PasswordSpecification("%1\$s %2\$s %3\$s %4\$s %5\$s", "ok", "bad")
        // Each password misses one rule only (a space is no symbol).
        val misses = mapOf("Sun#202" to 0, "sunrise#2025" to 1, "SUNRISE#2025" to 2, "Sunrise#xyz" to 3, "Sunrise 2025" to 4)
        for ((password, rule) in misses) {
            assertFalse(password, PasswordRules.check(password).isValid)
            assertEquals(password, (0..4).joinToString(" ") { if (it == rule) "bad" else "ok" }, spec.toSpanned(password).toString())
        }
        assertEquals("ok ok ok ok ok", spec.toSpanned("", isValid = true).toString())
    }
}

/** The profile, as the options menu opens it. */
private fun openProfile(host: NavHostFragment) {
    host.navController.navigate(MainNavGraphDirections.actionGlobalProfile())
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    assertEquals(R.id.profileFragment, host.navController.currentDestination?.id)
}

/** Taps the view on the screen in front that shows the text. */
private fun SignInFlow.tapText(host: NavHostFragment, text: String) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    textViews(host.requireView()).first { it.text.toString() == text }.performClick()
    settle()
}

private fun textViews(view: View): List<TextView> = when (view) {
    is TextView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { textViews(view.getChildAt(it)) }
    else -> emptyList()
}

/** The texts of the dialog in front. */
private fun dialogTexts(): List<String> = textViews(ShadowDialog.getLatestDialog()!!.window!!.decorView).map { it.text.toString() }

/** "Sign out" in the dashboard's options menu ends the session and restarts the app on the welcome screen. */
@RunWith(RobolectricTestRunner::class)
class LogoutTest : SignInFlow() {
    @Test
    fun signOutFromMenuReturnsToWelcome() {
        ExitTrap.install()
        val host = startMainActivity()
        returnToApp(host, openSignInPage(host, "me@example.org"))
        tap(host.requireActivity().requireViewById(R.id.btn_options))
        tap(textViews(shadowOf(host.requireActivity().application).latestPopupWindow.contentView).first { it.text.toString() == "Sign out" })
        assertFalse(PraiaAuthService().isLoggedIn())
        assertEquals(R.id.welcomeFragment, host.navController.currentDestination?.id)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(host.requireActivity()).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }
}

/** The profile's "Delete account", confirmed twice, deletes the account at the account service and signs out. */
@RunWith(RobolectricTestRunner::class)
class AccountDeletionTest : SignInFlow() {
    @Test
    fun deleteAccountRemovesItAndSignsOut() {
        ExitTrap.install()
        val host = startMainActivity()
        returnToApp(host, openSignInPage(host, "me@example.org"))
        openProfile(host)
        tap(host, R.id.btn_delete_account)
        tap(dialogButton(host.getString(R.string.delete_account_alert_btn_yes)))
        tap(dialogButton(host.getString(R.string.delete_account_alert_btn_delete)))
        assertNull(SignInRoutes.findAccount("me@example.org"))
        assertFalse(PraiaAuthService().isLoggedIn())
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, shadowOf(host.requireActivity()).nextStartedActivity.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    private fun dialogButton(text: String): View =
        textViews(ShadowDialog.getLatestDialog()!!.window!!.decorView).first { it.text.toString().equals(text, true) }
}

/** A tap on the view, a while after the last one; an exit of the app's process (its restart) ends the wait. */
private fun SignInFlow.tap(view: View) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    (generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).performClick()
    try {
        settle()
    } catch (e: Throwable) {
        if (!ExitTrap.endedProcess(e)) throw e
    }
}
