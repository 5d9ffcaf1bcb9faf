// Stand-in for the patient-portal SDK (epic.mychart.android.library): the screen of an upcoming appointment, here the
// portal's page of the appointment (its deep link, "visitdetails" with the appointment's csn).
package epic.mychart.android.library.appointments

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier
import epic.mychart.android.library.api.classes.WPAPIActivity
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier

object FutureAppointmentFragment {
    /** The appointment's screen; [isCsnEncrypted] when the csn came from a portal page. The SDK's further launch options are not used here. */
    @JvmStatic
    fun createIntent(context: Context, csn: String?, isCsnEncrypted: Boolean, option1: Any?, option2: Any?, option3: Any?): Intent? {
        val key = if (isCsnEncrypted) "ecsn" else "csn"
        val url = WPAPIActivityIdentifier.SCHEME + DeepLinkFeatureIdentifier.FUTURE_APPOINTMENT.featureString + "?" + key + "=" + Uri.encode(csn.orEmpty())
        return WPAPIActivity.makeIntentForActivity(url, context)
    }
}
