/*
 * Answers a token refresh request by fetching credentials from the auth service and handing their
 * access token on through setNewAuthToken.
 */
package elroro.app.setup

import android.annotation.SuppressLint
import elroro.auth.AuthService
import elroro.logging3.LogManager
import org.elroro.RefreshTokenContract

class RefreshTokenContractImpl(private val authService: AuthService) : RefreshTokenContract() {
    @SuppressLint("CheckResult")
    override fun onNewTokenRequest() {
        // A null access token is passed on as an empty string. On error the exception is only
        // logged, and setNewAuthToken is not called.
        authService.getCredentials()
            .subscribe(
                { credentials -> setNewAuthToken(credentials.accessToken ?: "") },
                {
                    LogManager.getInstance()
                        .logError(it, "RefreshTokenContractImpl: Failed to get new Credentials.")
                }
            )
    }
}
