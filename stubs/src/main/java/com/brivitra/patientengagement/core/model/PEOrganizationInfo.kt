// Stand-in for the patient-portal SDK: the organization a portal page or deep link belongs to.
package com.brivitra.patientengagement.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
open class PEOrganizationInfo(private val organizationName: String? = null) : Parcelable {
    fun getOrganizationName(): String? = organizationName
}
