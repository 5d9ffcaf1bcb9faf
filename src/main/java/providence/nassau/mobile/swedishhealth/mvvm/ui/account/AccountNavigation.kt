/*
 * Where an account screen (welcome, lock) sends the user next. MainViewModel.onAccountEvent turns
 * these into screen changes: every kind of Logout ends on the welcome screen and every kind of
 * LoginComplete on the dashboard.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.account

abstract class AccountNavigation {
    open class Logout : AccountNavigation()

    object Timeout : AccountNavigation()

    object Unauthorized : AccountNavigation()

    open class LoginComplete : AccountNavigation()

    /** Back to the start of sign-in: the welcome screen, shown afresh. */
    object Start : Logout()

    /** Sign-in finished: on to the dashboard. */
    object Dashboard : LoginComplete()

    /** From the lock screen: sign in again with the password on the welcome screen. */
    object PasswordLogin : Logout()

    /** The stored credentials could not be read: sign in again. */
    object CredentialsError : Logout()

    /** The user switched account: signed out, back to welcome. */
    object SignedOut : Logout()
}
