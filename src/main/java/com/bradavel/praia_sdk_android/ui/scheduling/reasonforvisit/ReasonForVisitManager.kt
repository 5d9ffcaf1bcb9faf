/*
 * The reason for visit entered in the scheduling flow (scoped to AppScopes.SchedulingFlow); it
 * keeps at most maxLength characters. It also holds the flow the step belongs to and whether the
 * vaccine side-effects banner shows (a View visibility).
 */
package com.bradavel.praia_sdk_android.ui.scheduling.reasonforvisit

import android.view.View
import androidx.databinding.BaseObservable
import com.bradavel.praia_sdk_android.ui.demographics.Flow

class ReasonForVisitManager(val maxLength: Int) : BaseObservable() {
    var reasonForVisit: String = ""
        set(value) {
            field = value.take(maxLength)
            notifyChange()
        }

    var flow: Flow = Flow.None
        set(value) {
            field = value
            notifyChange()
        }

    var visibility: Int = View.GONE
        set(value) {
            field = value
            notifyChange()
        }

    /** Continue is offered once a reason is given. */
    val canContinue: Boolean get() = reasonForVisit.isNotBlank()

    /** "12 / 250" */
    val counterText: String get() = "${reasonForVisit.length} / $maxLength"
}
