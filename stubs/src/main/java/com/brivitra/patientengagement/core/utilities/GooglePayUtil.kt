// Stand-in for the patient-portal SDK: its Google Pay check. The host has no Google Play services, so the
// device is reported as not ready for Google Pay, as a device without them is.
package com.brivitra.patientengagement.core.utilities

import android.app.Activity

object GooglePayUtil {
    fun interface GooglePaySupportListener {
        fun onResult(isReady: Boolean)
    }

    @JvmStatic
    fun checkGooglePaySupport(activity: Activity?, listener: GooglePaySupportListener) {
        listener.onResult(false)
    }
}
