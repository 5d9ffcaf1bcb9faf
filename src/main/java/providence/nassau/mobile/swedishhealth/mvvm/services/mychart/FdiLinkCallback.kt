/*
 * Hands the portal's answer to a link request to the waiting Single: the link on success, the
 * portal error otherwise. patientParam records whether the link was asked for the patient.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services.mychart

import epic.mychart.android.library.api.classes.WPAPIError
import epic.mychart.android.library.api.interfaces.listeners.IWPFDILinkListener
import io.reactivex.rxjava3.core.SingleEmitter

class FdiLinkCallback(
    private val emitter: SingleEmitter<String>,
    private val patientParam: Boolean,
) : IWPFDILinkListener {
    override fun didGetUrlString(url: String) {
        emitter.onSuccess(url)
    }

    override fun didFailToGetUrl(wpError: WPAPIError) {
        emitter.tryOnError(Throwable("MyChartApiImpl: FDI link failed (patient link: $patientParam): $wpError"))
    }
}
