/*
 * Card for an urgent-care clinic. It exposes name, address, phone, operator and today's hours from
 * the clinic model, and derives which booking option to show. Day-of-week flags mark the current
 * day in an hours table. The note is appended to the hours summary and notifies its bindings when
 * set.
 */
package elroro.cards

import android.location.Location
import androidx.databinding.Bindable
import com.bradavel.healthapp.mvvm.services.urgentcare.models.UrgentCareClinic
import elroro.common.PreviewData
import providence.nassau.mobile.providencehealth.R
import java.util.Calendar

class
UrgentCareCard(
    var urgentCareClinic: UrgentCareClinic = PreviewData.instance.createUrgentCareClinic(),
    distanceFormat: String = "",
    location: Location = Location("")) :
    LocationCard(distanceFormat, location) {

    // Captured once at construction, so the day flags below show the day the card was created even
    // if it stays on screen past midnight.
    private val calendar: Calendar = Calendar.getInstance()
    override var name = urgentCareClinic.clinicName
    override var subtitle = urgentCareClinic.address.toString()
    val phone = urgentCareClinic.phone
    override val pinColor = R.color.map_pin_color
    override val imageUrl: String = ""

    var note: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(183)
            notifyPropertyChanged(63)
        }
    val isWebsiteOnly: Boolean
    // These three booking flags are mutually exclusive and cover every case. A non-null
    // clockwiseUrl means online booking, and otherwise a non-empty websiteUrl means website-only;
    // with neither, there is no link.
    @Bindable get() = urgentCareClinic.clockwiseUrl == null && urgentCareClinic.websiteUrl.isNotEmpty()

    val hasOnlineBooking: Boolean
    @Bindable get() = urgentCareClinic.clockwiseUrl != null

    val hasNoBookingLink: Boolean
    @Bindable get() = urgentCareClinic.clockwiseUrl == null && urgentCareClinic.websiteUrl.isEmpty()

    val hasNoHoursToday: Boolean
        @Bindable get() = urgentCareClinic.hours.todayTime == null

    val operatedBy
        @Bindable get() =  urgentCareClinic.operatedBy
    val hoursSummary
    // The note appears on its own line after today's hours.
    @Bindable get() =  "Open today: ${urgentCareClinic.hours.todayTime} \n$note"


    // Starts true and nothing here changes it.
    var expanded = true
        private set

    val isSunday
    get() = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY

    val isMonday
        get() = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY

    val isTuesday
        get() = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY

    val isWednesday
        get() = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY

    val isThursday
        get() = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY

    val isFriday
        get() = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY

    val isSaturday
        get() = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY



}
