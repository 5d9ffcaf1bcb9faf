/*
 * Navigation actions that deep links start, in the form of the generated safe-args directions.
 */
package com.bradavel.praia_sdk_android.deeplink

import android.os.Bundle
import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.R
import com.bradavel.healthapp.mvvm.ui.appointmentType.adapters.cards.viewModels.AppointmentCardType

object DeepLinkNavigationActions {

    /** Opens the appointment-type screen of the booking flow for the given card. */
    fun careAppointmentNavigation(brandName: String, cardType: AppointmentCardType): NavDirections =
        object : NavDirections {
            override fun getActionId(): Int = R.id.action_global_careAppointment
            override fun getArguments(): Bundle = Bundle().apply {
                putString("brandName", brandName)
                putSerializable("cardType", cardType)
            }
        }
}
