/*
 * Answers token requests from the RefreshTokenContract base by reading credentials from
 * AuthService and handing the access token to setNewAuthToken, logging any failure instead.
 */
package com.bradavel.praia_sdk_android

import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.services.auth.AuthService
import io.reactivex.rxjava3.functions.Consumer
import org.elroro.RefreshTokenContract

/**
 * Supplies new auth tokens to ElroRo on request.
 *
 * @property authService service for authentication
 */
internal class RefreshTokenContractImpl(private val authService: AuthService) : RefreshTokenContract() {
    override fun onNewTokenRequest() {
        // Each request opens a new subscription; a null access token is passed on as an empty
        // string, so the callback still fires.
        authService.credentials
            .subscribe(
                { creds ->
                    creds.accessToken?.let {
                        setNewAuthToken(it)
                    } ?: setNewAuthToken("")
                },
                RefreshTokenErrorHandler
            )
    }

    /**
     * A shared, stateless error consumer: it only logs, and no token is set when credentials fail.
     */
    object RefreshTokenErrorHandler : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(throwable: Throwable) {
            LogManager.instance.logError(
                throwable = throwable,
                message = "RefreshTokenContractImpl: Failed to get new Credentials."
            )
        }
    }
}
