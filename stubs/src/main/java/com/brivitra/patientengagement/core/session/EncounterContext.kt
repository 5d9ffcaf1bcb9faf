// Stand-in for the patient-portal SDK: the visit a portal page is opened within (passed along, not read here).
package com.brivitra.patientengagement.core.session

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class EncounterContext() : Parcelable
