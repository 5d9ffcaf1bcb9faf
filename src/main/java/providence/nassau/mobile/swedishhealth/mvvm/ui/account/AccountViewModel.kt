/*
 * The sign-in flow's account steps, shared by the welcome and lock screens through the SignInFlow
 * scope: the SSO token exchange, whether the user is signed in, and the stored credentials, all
 * over the SDK's auth service.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.account

import com.bradavel.praia_sdk_android.services.auth.AuthManager
import com.bradavel.praia_sdk_android.services.auth.sso.models.AzureToken
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoCredentials
import io.reactivex.rxjava3.core.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AccountViewModel : KoinComponent {
    private val authService: AuthManager by inject()

    fun requestAzureToken(code: String, endPolicy: String?): Single<AzureToken> =
        authService.requestAzureToken(code, endPolicy)

    fun isSignedIn(): Boolean = authService.isLoggedIn

    /** Forgets the stored tokens and the loaded profile. */
    fun clearState() {
        authService.clearStoredCredentials()
        authService.clearUserInfo()
    }

    fun getCredentials(): Single<SsoCredentials> = authService.getValidCredentials()

    fun saveCredentials(credentials: SsoCredentials) = authService.saveCredentials(credentials)

    fun clearCredentials() = authService.clearStoredCredentials()
}
