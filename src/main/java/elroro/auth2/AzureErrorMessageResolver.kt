/*
 * Turns an Azure error description into a localized message. If the text contains either of two
 * max-retries error codes anywhere, the result is the wrong-password message. Any other text gives
 * the unexpected-error message.
 */
package elroro.auth2

import android.content.Context

import com.bradavel.healthapp.mvvm.services.auth.sso.models.AzureErrorCode

import providence.nassau.mobile.providencehealth.R

class AzureErrorMessageResolver(
    private val context: Context
) {

    fun resolveErrorMessage(errorDescription: String): String {
        return if (errorDescription.contains(AzureErrorCode.userExceededMaxRetriesForMFA.errorCode)) {
            context.getString(R.string.bx_wrong_password_error_message)
        } else if (errorDescription.contains(AzureErrorCode.userExceededMaxRetriesForSelfAssertedStep.errorCode)) {
            context.getString(R.string.bx_wrong_password_error_message)
        } else {
            context.getString(R.string.error_unexpected_message)
        }
    }
}
