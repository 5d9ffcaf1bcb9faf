// Stand-in for the patient-portal SDK: the patient's home organization as a session sees it.
package com.brivitra.patientengagement.core.session

import android.os.Parcelable

interface IPEOrganization : Parcelable {
    /** The name under which the organization brands its portal. */
    fun getMyChartBrandName(): String?

    /** The organization's branded theme; none here, so its dialogs take the app's theme. */
    val theme: IPETheme?
        get() = null
}
