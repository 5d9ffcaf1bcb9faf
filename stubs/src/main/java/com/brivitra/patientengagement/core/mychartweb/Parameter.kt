// Stand-in for the patient-portal SDK: one query-string parameter of a portal page (see MyChartWebArgs).
package com.brivitra.patientengagement.core.mychartweb

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class Parameter(val name: String, val value: String?) : Parcelable
