/*
 * State of the welcome screen, bound by fragment_welcome: the username input, whether the SSO page
 * has taken over from the form, whether a page or the token exchange is loading, and whether the
 * inline error shows. Every change notifies the binding.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.account.welcome

import android.content.Context
import androidx.databinding.BaseObservable
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import providence.nassau.mobile.providencehealth.R

class WelcomeViewModel : BaseObservable(), KoinComponent {
    /** The username field, marked unchecked again on every edit. */
    class UsernameInput(requiredErrorMessage: String) : ValidatedTextInput(requiredErrorMessage) {
        var checked = false
            private set

        fun setValid(valid: Boolean) {
            checked = valid
        }
    }

    private val usernameInput = UsernameInput(get<Context>().getString(R.string.bx_username_required))
    private var screenVisible = false
    private var loginStarted = false
    private var loading = false
    private var errorVisible = false

    fun username(): UsernameInput = usernameInput

    /** The sign-in page is shown in place of the form, and nothing is loading. */
    fun markLoginStarted() {
        loginStarted = true
        loading = false
        notifyChange()
    }

    fun markPageLoading() {
        loading = true
        notifyChange()
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
        notifyChange()
    }

    fun setErrorVisible(visible: Boolean) {
        errorVisible = visible
        notifyChange()
    }

    fun setScreenVisible(visible: Boolean) {
        screenVisible = visible
        notifyChange()
    }

    /** Back to username entry. */
    fun resetLogin() {
        loginStarted = false
        loading = false
        notifyChange()
    }

    /** While the sign-in page shows, back steps through it. */
    fun canGoBack(): Boolean = loginStarted

    fun isScreenVisible(): Boolean = screenVisible

    fun isLoginStarted(): Boolean = loginStarted

    fun isLoading(): Boolean = loading

    fun isErrorVisible(): Boolean = errorVisible
}
