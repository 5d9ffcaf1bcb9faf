// Stand-in for the patient-portal SDK: its intent helpers (the browser; directions go to any maps app).
package com.brivitra.patientengagement.core.utilities;

import android.content.Intent;
import android.net.Uri;

public final class IntentUtil {
    private IntentUtil() {
    }

    /** An intent that opens url in the browser, null for a blank address. */
    public static Intent getBrowserIntent(String url) {
        if (url == null || url.trim().isEmpty()) {
            return null;
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    /** Whether a directions intent must name Google Maps (no: any maps app of the device may take it). */
    public static boolean needExtraGeoIntentHandling() {
        return false;
    }
}
