// Stand-in for the patient-portal SDK: how a prominent-disclosure prompt ended.
package com.brivitra.patientengagement.core.permissions

interface IOnProminentDisclosuresCompleted {
    /** The user agreed (or there was nothing to disclose). */
    fun onCompleted()

    /** The user skipped the disclosure. */
    fun onDismissed()

    /** The disclosure could not be shown now. */
    fun onError()
}
