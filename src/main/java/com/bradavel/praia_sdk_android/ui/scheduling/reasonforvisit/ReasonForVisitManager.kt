/*
 * The reason for visit entered in the scheduling flow (scoped to AppScopes.SchedulingFlow); it
 * keeps at most maxLength characters.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.reasonforvisit

class ReasonForVisitManager(val maxLength: Int) {
    var reasonForVisit: String = ""
        set(value) {
            field = value.take(maxLength)
        }
}
