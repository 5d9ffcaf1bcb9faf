/*
 * The navigation action that leaves the reason-for-visit step: on to payment, with the same flow.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.reasonforvisit

import android.os.Bundle
import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.demographics.Flow

object ReasonForVisitFragmentDirections {
    private data class ToNext(val flow: Flow) : NavDirections {
        override fun getActionId(): Int = R.id.toPaymentInformationFragment

        override fun getArguments(): Bundle = Bundle().apply { putSerializable("flow", flow) }
    }

    fun actionReasonForVisitToNext(flow: Flow): NavDirections = ToNext(flow)
}
