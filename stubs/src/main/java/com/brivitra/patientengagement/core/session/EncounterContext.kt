// Stand-in for the patient-portal SDK: the visit a portal page is opened within. This portal opens no page within a
// visit, so the context names none.
package com.brivitra.patientengagement.core.session

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class EncounterContext() : Parcelable {
    val encounter: IPEEncounter?
        get() = null

    fun isSameEncounter(other: EncounterContext?): Boolean = other != null && encounter?.identifier == other.encounter?.identifier
}
