// Stand-in for the patient-portal SDK: its intent helpers (the browser; directions go to any maps app).
package com.brivitra.patientengagement.core.utilities

import android.content.Intent
import android.net.Uri

object IntentUtil {
    /** An intent that opens [url] in the browser, null for a blank address. */
    @JvmStatic
    fun getBrowserIntent(url: String?): Intent? =
        url?.takeIf { it.isNotBlank() }?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)).addCategory(Intent.CATEGORY_BROWSABLE) }

    /** Whether a directions intent must name Google Maps (no: any maps app of the device may take it). */
    @JvmStatic
    fun needExtraGeoIntentHandling(): Boolean = false
}
