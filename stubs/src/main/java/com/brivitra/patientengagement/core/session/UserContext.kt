// Stand-in for the patient-portal SDK: the signed-in user of a portal session (passed along, not read here).
package com.brivitra.patientengagement.core.session

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class UserContext() : Parcelable
