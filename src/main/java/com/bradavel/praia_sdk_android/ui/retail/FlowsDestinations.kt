/*
 * The navigation actions that leave the clinics screen once a time slot is chosen: the care flow
 * goes on to the patient's demographics with its flow as the argument, the vaccine flow to the
 * screening questions first.
 */
package com.bradavel.praia_sdk_android.ui.retail

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.demographics.Flow

object FlowsDestinations {
    private data class ToDemographics(val flow: Flow) : NavDirections {
        override fun getActionId(): Int = R.id.toPatientInformationFragment

        // Flow is an enum, so it travels as a Serializable under the "flow" key.
        override fun getArguments(): Bundle = Bundle().apply { putSerializable("flow", flow) }
    }

    fun actionRetailFragmentToDemographics(flow: Flow): NavDirections = ToDemographics(flow)

    fun actionRetailFragmentToQuestions(): NavDirections =
        ActionOnlyNavDirections(R.id.toVaccinationAppointmentScreeningFragment)
}
