// Stand-in for the patient-portal SDK: the patient a portal page is opened for, with the patient's organization.
package com.brivitra.patientengagement.core.session

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class PatientContext(private val organization: IPEOrganization? = null) : Parcelable {
    fun getOrganization(): IPEOrganization? = organization
}
