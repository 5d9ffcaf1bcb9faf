/*
 * Receives the Intent produced by resuming a virtual visit. Depending on a flag fixed at
 * construction, it either launches the visit session at once or shows a rejoin dialog for it.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.Intent
import elroro.logging3.LogManager
import kotlin.jvm.internal.Lambda

internal class DashboardVirtualVisitResumeHandler(val `$launchSession`: Boolean, val `this$0`: DashboardFragment, val `$visitId`: String) : Lambda<Unit>(1), Function1<Intent?, Unit> {
    fun onResumeSucceeded(resumedVirtualVisit: Intent) {
        LogManager.getInstance().logInfo("DashboardFragment: Resuming virtual visit succeeded.")
        // Both branches pass the same visit id and the same resumed Intent to the fragment.
        if (`$launchSession`) {
            DashboardFragment.launchVirtualVisitSessionFor(`this$0`, `$visitId`, resumedVirtualVisit)
        } else {
            DashboardFragment.showRejoinVisitDialogFor(`this$0`, `$visitId`, resumedVirtualVisit)
        }
    }

    override fun invoke(intent: Intent?) {
        // A null Intent makes this cast throw, so callers must pass a non-null one.
        onResumeSucceeded(intent as Intent)
    }
}
