/*
 * Card for a retail clinic in a list or on a map. It shows name, address, image and distance from
 * the clinic data and logs retail analytics. Three display states, expanded, selected with no
 * slot, and a chosen time slot, exclude one another. Turning one on clears the other two through
 * their setters, so each setter can run the others.
 */
package elroro.cards

import androidx.databinding.Bindable
import com.bradavel.analytics.AnalyticClient
import com.bradavel.healthapp.mvvm.analytics.RetailAnalyticEvent
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.ui.appointmentType.adapters.cards.viewModels.AppointmentCardType
import elroro.clinics.ClinicModel
import elroro.dialogs.getKoinComponentScope
import elroro.common.PreviewData
import elroro.schedule.ClinicTimeSlots
import org.elroro.services.retail.models.RetailDepartment
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import providence.nassau.mobile.providencehealth.R

class
RetailCard(
    var clinic: RetailDepartment = PreviewData.instance.createRetailDepartment(),
    distanceFormat: String = "",
    private val at: String = "",
    private val appointmentCardType: AppointmentCardType = AppointmentCardType.CARE_APPOINTMENT,
    private val vaccine: String = "") :
    LocationCard(distanceFormat, clinic.location), KoinComponent {

    private val analytics by inject<AnalyticClient>()
    // Lazy, so the RetailFragment scope only has to exist the first time isSelected is assigned.
    private val settings by lazy { getKoinComponentScope(AppScopes.RetailFragment).get<ClinicModel>() }
    override var name = clinic.displayName
    override var subtitle = clinic.address.toString()
    override val imageUrl: String = clinic.smallImageUrl

    override val pinColor = R.color.map_pin_color

    // Fixed from the card type at construction; it does not change afterwards.
    var isVaccineAppointment = appointmentCardType == AppointmentCardType.VACCINE_APPOINTMENT
        @Bindable get
        private set

    var isExpanded: Boolean
        @Bindable get() = expanded
        set(value) {
            if (value) {
                // Clearing through the isSelected setter also logs that setter's analytics event.
                isSelected = false
                selectedSlot = null
            }
            expanded = value
            notifyPropertyChanged(136)
        }
    private var expanded = false

    var isSelected: Boolean
        @Bindable get() = selected
        set(value) {
            // Clearing through the other two setters with false or null does not cascade back
            // here.
            if (value) {
                isExpanded = false
                selectedSlot = null
            }
            selected = value
            notifyPropertyChanged(129)
            // Logs on every assignment, false included. An app-service clinic logs
            // NoTimeslotsAppService, and any other logs MapNoTimeslots.
            if(settings.isAppService)
                analytics.log(RetailAnalyticEvent.NoTimeslotsAppService())
            else
                analytics.log(RetailAnalyticEvent.MapNoTimeslots())

        }
    private var selected = false

    var selectedSlot: ClinicTimeSlots? = null
        set(value) {
            // Only a real slot clears the other states; assigning null only clears the selection.
            if (value != null) {
                isExpanded = false
                isSelected = false
            }
            field = value
            notifyPropertyChanged(35)
        }

    // Starts from the vaccine text passed in, and the binding is notified when it is reassigned.
    var message: String = vaccine
        set(value) {
            field = value
            notifyPropertyChanged(168)
        }

    val formattedAddress: String
        @Bindable get() {
            val address = clinic.address
            // Removes the space before a comma that an empty line2 leaves. For example, "12 Main "
            // + ", Salem, OR 97301" becomes "12 Main, Salem, OR 97301".
            return ("${address.line1} ${address.line2}, " +
                    "${address.city}, ${address.state}" +
                    " ${address.postalCode}").replace("  ,", ",").replace(" ,", ",")
        }
}
