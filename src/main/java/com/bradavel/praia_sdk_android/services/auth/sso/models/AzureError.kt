/*
 * Turns the error description that the sign-in page returns into a message for the user: the
 * retry-limit errors (Azure AD B2C codes for too many password or MFA attempts) read as a wrong
 * password, anything else as an unexpected error.
 */
package com.bradavel.praia_sdk_android.services.auth.sso.models

import android.content.Context
import com.bradavel.praia_sdk_android.R

class AzureError(private val context: Context) {

    fun getErrorDescription(errorDescription: String): String =
        if (RETRY_LIMIT_CODES.any { errorDescription.contains(it) }) {
            context.getString(R.string.bx_wrong_password_error_message)
        } else {
            context.getString(R.string.error_unexpected_message)
        }

    private companion object {
        val RETRY_LIMIT_CODES = listOf("AADB2C90151", "AADB2C90157")
    }
}
