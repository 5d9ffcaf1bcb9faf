/*
 * Navigation actions that deep links start, in the form of the generated safe-args directions.
 */
package com.bradavel.praia_sdk_android.deeplink

import androidx.navigation.NavDirections
import com.bradavel.healthapp.mvvm.ui.appointmentType.adapters.cards.viewModels.AppointmentCardType
import com.bradavel.praia_sdk_android.ui.dashboard.DashboardDirections

object DeepLinkNavigationActions {

    /** Opens the clinic search of the booking flow for the given card, as the dashboard's card does. */
    fun careAppointmentNavigation(brandName: String, cardType: AppointmentCardType): NavDirections =
        DashboardDirections.toRetailFragment(brandName, cardType.name)
}
