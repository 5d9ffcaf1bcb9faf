/*
 * Receives the Intent from a successful virtual visit resume, logs the success, then hands the
 * visit id and intent to the fragment's rejoinVirtualVisit when rejoin is set, or to
 * promptRejoinVisit otherwise.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import android.content.Intent
import com.bradavel.praia_sdk_android.logging.manager.LogManager

/**
 * Handles the intent produced when resuming a virtual visit succeeds
 */
class ResumeVirtualVisitHandler(
    private val rejoin: Boolean,
    private val fragment: DashboardFragment,
    private val visitId: String

) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        onResumeResult(intent)
    }

    private fun onResumeResult(intent: Intent) {
        LogManager.instance.i(
            "DashboardFragment: Resuming virtual visit succeeded."
        )
        // Both paths receive the same visitId and intent.
        if (rejoin) {
            fragment.rejoinVirtualVisit(visitId, intent)
        }
        else {
            fragment.promptRejoinVisit(visitId, intent)
        }
    }
}
