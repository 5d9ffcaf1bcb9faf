/*
 * Holds the clinic and time slot chosen for a booking and turns them into text for a summary
 * screen. Both lateinit fields must be assigned before any getter runs, or reading them throws
 * UninitializedPropertyAccessException. Date and time use the device's default locale.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.viewmodels

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel
import com.bradavel.praia_sdk_android.exts.zonedDateTimeToDate
import java.text.SimpleDateFormat
import java.util.Locale
import org.elroro.services.retail.models.RetailDepartment
import org.elroro.services.retail.models.TimeSlot

class SchedulingSummaryViewModel : BaseViewModel() {
    lateinit var clinic: RetailDepartment
    lateinit var timeSlot: TimeSlot

    fun getClinicName() = clinic.displayName
    fun getClinicAddress() = clinic.address.toString()
    /**
     * "MMM dd" gives a short month name and a two-digit day, such as "Mar 05". "h:mm a" on the
     * next line gives an unpadded 12-hour time, such as "9:05 AM".
     */
    fun getFormattedDate(): String = SimpleDateFormat("MMM dd", Locale.getDefault()).format(timeSlot.slotDateTime.zonedDateTimeToDate())
    fun getFormattedTime(): String = SimpleDateFormat("h:mm a", Locale.getDefault()).format(timeSlot.slotDateTime.zonedDateTimeToDate())
}
