/*
 * The navigation action that leaves the patient-information step: on to the reason for visit, with
 * the same flow.
 */
package com.bradavel.praia_sdk_android.ui.demographics.patientinformation

import android.os.Bundle
import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.demographics.Flow

object PatientInformationFragmentDirections {
    private data class Next(val flow: Flow) : NavDirections {
        override fun getActionId(): Int = R.id.toReasonForVisitFragment

        override fun getArguments(): Bundle = Bundle().apply { putSerializable("flow", flow) }
    }

    fun actionNext(flow: Flow): NavDirections = Next(flow)
}
