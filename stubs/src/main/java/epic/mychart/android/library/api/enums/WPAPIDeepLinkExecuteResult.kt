// Stand-in for the patient-portal SDK (epic.mychart.android.library): the outcome of opening a deep link, with the
// message shown for a failure the user can act on.
package epic.mychart.android.library.api.enums

import android.content.Context
import epic.mychart.android.library.springboard.BaseFeatureType

enum class WPAPIDeepLinkExecuteResult(private val errorMessage: String?) {
    ExecuteSuccess(null),
    ExecutePendingLogin(null),
    ExecutePendingRetrievingData(null),
    ExecuteFailedUnknown("The link could not be opened."),
    ExecuteFailedBadUrl("The link is not valid."),
    ExecuteFailedLogout(null),
    ExecuteFailedExternalLinkUnsupported(null),
    ExecuteFailedUnsupported("This feature is not available in the app."),
    ExecuteFailedPatientNotFound("The person this link is about is not available to you."),
    ExecuteFailedPatientNotCurrent(null),
    ExecuteFailedMismatchedOrganization(null),
    ExecuteFailedInvalidPushNotificationFormat(null),
    ExecuteFailedH2GUnsupported(null);

    fun getErrorMessage(context: Context): String? = errorMessage

    companion object {
        /** The failure of a feature that this portal does not offer, else null. */
        @JvmStatic
        fun getResult(featureType: BaseFeatureType): WPAPIDeepLinkExecuteResult? =
            if (featureType == BaseFeatureType.UNSUPPORTED) ExecuteFailedUnsupported else null
    }
}
