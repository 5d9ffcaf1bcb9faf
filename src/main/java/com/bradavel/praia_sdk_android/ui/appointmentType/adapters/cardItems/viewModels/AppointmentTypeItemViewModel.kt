/*
 * One appointment type row inside an appointment-type card: its title, the screen its button
 * opens and the analytics event the tap records. index orders the row within its card.
 */
package com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cardItems.viewModels

import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.analytics.events.AnalyticData
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.ItemModel

open class AppointmentTypeItemViewModel(val index: Int = 0) : ItemModel() {
    var title: String = ""
    var directions: NavDirections? = null
    var analyticEvent: AnalyticData? = null
}
