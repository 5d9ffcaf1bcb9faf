// Stand-in for the patient-portal SDK: the patient's home organization as a session sees it: its
// portal's names, theme and features.
package com.brivitra.patientengagement.core.session

import android.os.Parcelable

interface IPEOrganization : Parcelable {
    /** The name under which the organization brands its portal. */
    fun getMyChartBrandName(): String?

    /** The name of the organization's portal web site (its brand name). */
    fun getWebsiteName(): String? = getMyChartBrandName()

    /** Whether the organization's portal server offers [feature]. */
    fun isFeatureAvailable(feature: SupportedFeature): Boolean = feature.offered

    /** The organization's branded theme; none here, so its dialogs take the app's theme. */
    val theme: IPETheme?
        get() = null
}
