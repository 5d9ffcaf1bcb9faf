// Stand-in for the patient-portal SDK (epic.mychart.android.library): the request for a push notification's details.
// This portal's server keeps no notification details, so the request fails (on the main thread, as an answer would).
package epic.mychart.android.library.pushnotifications

import android.os.Handler
import android.os.Looper
import com.brivitra.patientengagement.core.webservice.WebServiceExceptionType
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException
import epic.mychart.android.library.api.interfaces.IWPPatient

class PushNotificationRequester private constructor() {
    class Request internal constructor() {
        private var onComplete: ((PushNotificationResult?) -> Unit)? = null
        private var onError: ((WebServiceFailedException) -> Unit)? = null

        fun setCompleteListener(listener: (PushNotificationResult?) -> Unit) = apply { onComplete = listener }

        fun setErrorListener(listener: (WebServiceFailedException) -> Unit) = apply { onError = listener }

        fun run() {
            Handler(Looper.getMainLooper()).post { onError?.invoke(WebServiceFailedException(WebServiceExceptionType.WebUnknownError)) }
        }
    }

    fun getPushNotificationDetails(patient: IWPPatient?, notificationId: String?): Request = Request()

    companion object {
        private val instance = PushNotificationRequester()

        @JvmStatic
        fun getInstance(): PushNotificationRequester = instance
    }
}
