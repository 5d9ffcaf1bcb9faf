/*
 * The navigation actions that leave the visit summary: back to the reason for visit to edit it (with
 * the same flow), or to the clinics when a virtual visit cannot be started.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.summary

import android.os.Bundle
import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.demographics.Flow

object VisitSummaryFragmentDirections {
    private data class ToEditReason(val flow: Flow) : NavDirections {
        override fun getActionId(): Int = R.id.toReasonForVisitFragment

        override fun getArguments(): Bundle = Bundle().apply { putSerializable("flow", flow) }
    }

    private object ToClinics : NavDirections {
        override fun getActionId(): Int = R.id.toRetailFragment

        override fun getArguments(): Bundle = Bundle()
    }

    fun toEditReasonFragment(flow: Flow): NavDirections = ToEditReason(flow)

    fun toClinicsFragment(): NavDirections = ToClinics
}
