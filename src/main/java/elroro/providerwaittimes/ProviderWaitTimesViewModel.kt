/*
 * Finds the earliest open appointment slot for a provider, separately for physical and video
 * visits, when the PcpWaitTimes flag is on, and reports both to a registered FlagListener.
 * refreshWaitTimes clears the stored results, bumps loadRound and starts one load per visit type.
 * Each load chains two timeslot queries over the next 28 days and tracks the earliest time found
 * in a local slotDate. applySlotTime turns that time into a WaitTimeAttribute and slot string for
 * its visit type and marks the type loaded. publishSlotInfo sends the event only once both types
 * are loaded, so setEventDispatcher has to be called first or no event goes out.
 */
package elroro.providerwaittimes

import android.content.Context
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.enums.FeatureFlag
import com.bradavel.healthapp.mvvm.ui.provider.PCPAppointmentsArguments
import com.bradavel.healthapp.mvvm.ui.provider.ProviderCardEvent
import elroro.featureflag.FeatureFlags
import elroro.featureflag.FlagListener
import elroro.util2.observeOnMain
import elroro.util2.subscribeOnIo
import elroro.waittime.WaitTimeAttribute
import kotlin.LazyThreadSafetyMode
import org.elroro.exts.convertToRxJava
import org.elroro.services.provider.ProviderService
import providence.nassau.mobile.providencehealth.R
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * ProviderWaitTimesViewModel: To encapsulate the Wait Times.
 */
class ProviderWaitTimesViewModel : elroro.o00.a {
    /**
     * Resolved through getKoin() on first access; SYNCHRONIZED mode lets only one thread run the
     * initializer.
     */
    private val featureFlagService: FeatureFlagService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j<FeatureFlagService>(FeatureFlagService::class, null, null)
    }

    /**
     * Stays null until setEventDispatcher is called, and publishSlotInfo sends nothing while it is
     * null.
     */
    private var eventDispatcher: FlagListener? = null

    companion object {
        const val PHYSICAL_VISIT_TYPE = "physical"
        const val VIDEO_VISIT_TYPE = "video"
        /**
         * Length in days of the window for both timeslot queries, counted from today.
         */
        const val MAX_FUTURE_SLOT_DAYS = 28L
    }

    fun refreshWaitTimes(npi: String, context: Context, providerService: ProviderService) {
        // With the flag off nothing is reset or requested, so results from an earlier refresh stay
        // as they were.
        if (featureFlagService.getBooleanFeatureFlag(FeatureFlag.PcpWaitTimes)) {
            physicalWaitTime = null
            videoWaitTime = null
            physicalSlotTime = null
            videoSlotTime = null
            // Clearing both loaded flags makes publishSlotInfo wait for both new loads.
            // Incrementing loadRound marks callbacks from older loads as stale: after a second
            // refresh moves it from 1 to 2, a round-1 callback fails the round check and skips
            // applySlotTime.
            videoLoaded = false
            physicalLoaded = false
            loadRound++
            loadWaitTimes(npi, context, PHYSICAL_VISIT_TYPE, providerService)
            loadWaitTimes(npi, context, VIDEO_VISIT_TYPE, providerService)
        }
    }

    private fun loadWaitTimes(
        npi: String,
        context: Context?,
        visitType: String,
        service: ProviderService
    ) {
        // A null context means no request is made, so that visit type never becomes loaded for
        // this round.
        if (context != null) {
            val round = loadRound
            var shortName = ""
            val wellnessShortName: String
            // Short name used for the first timeslot request
            val firstShortName: String
            // This sentinel lies beyond the 28-day window, so any real slot is before it; if
            // slotDate still equals it, no slot was found.
            val minDate = ZonedDateTime.now().plusDays(100) // 100 days in the future
            var slotDate: ZonedDateTime? = minDate
            val waitTimeAttr = WaitTimeAttribute()
            var defaultVisitTypeId = ""
            // Any visit type other than the two constants leaves both short names and
            // defaultVisitTypeId empty.
            if (visitType == PHYSICAL_VISIT_TYPE) {
                defaultVisitTypeId = context.getString(R.string.physical_visit_type_id)
                wellnessShortName = context.getString(R.string.wellness_physical_visit_type_id)
                shortName = "Illness"
                firstShortName = "NewSymptoms"
            } else if (visitType == VIDEO_VISIT_TYPE) {
                defaultVisitTypeId = context.getString(R.string.video_visit_type_id)
                wellnessShortName = context.getString(R.string.wellness_video_visit_type_id)
                shortName = "Virtual"
                firstShortName = "Wellness"
            } else {
                firstShortName = ""
            }

            val startDate = LocalDate.now() // Today

            val maxFollowDate = LocalDate.now().plusDays(MAX_FUTURE_SLOT_DAYS) // 28 Days in the future

            // The first query uses firstShortName over today through MAX_FUTURE_SLOT_DAYS.
            service.getProviderTimeslotsWithShortName(npi, firstShortName, startDate, maxFollowDate)
                    .convertToRxJava()
                    .k { timeSlot ->
                        // Earliest slot before the current slot date
                        var earliestSlot: ZonedDateTime? = null
                        for (schedule in timeSlot.scheduleDays) {
                            for (slot in schedule.timeSlots) {
                                // Keeps the smallest slot time across all days, so the order of
                                // days and slots in the response does not matter.
                                if (slot.slotDateTime.isBefore(slotDate) && (earliestSlot == null || slot.slotDateTime.isBefore(earliestSlot))) {
                                    earliestSlot = slot.slotDateTime
                                }
                            }
                        }
                        // Stays at minDate when the first response has no slot, which applySlotTime
                        // treats as no slot.
                        slotDate = earliestSlot ?: slotDate
                        // The second query uses shortName, with the date range computed again at
                        // this point.
                        return@k service.getProviderTimeslotsWithShortName(npi, shortName, LocalDate.now(), LocalDate.now().plusDays(MAX_FUTURE_SLOT_DAYS))
                                .convertToRxJava()
                    }
                    .subscribeOnIo()
                    .observeOnMain()
                    // Results of a round replaced by a later refreshWaitTimes call are ignored.
                    .f { if (round == loadRound) applySlotTime(slotDate, minDate, waitTimeAttr, visitType, context) }
                    .t(
                            { timeSlot ->
                                var lastSlot: ZonedDateTime? = null
                                for (schedule in timeSlot.scheduleDays) {
                                    for (slot in schedule.timeSlots) {
                                        // This pass keeps the last matching slot in iteration
                                        // order, not the smallest.
                                        if (slot.slotDateTime.isBefore(slotDate)) {
                                            lastSlot = slot.slotDateTime
                                        }
                                    }
                                }
                                slotDate = lastSlot ?: slotDate
                            }) {
                        // Errors are logged only when FeatureFlags.provider is set; the message
                        // includes defaultVisitTypeId, which is empty for unknown visit types.
                        val provider = FeatureFlags.provider
                        if (provider != null) {
                           provider.logError(it, "MyProviderViewModel: Failed to get waitimes with id($defaultVisitTypeId) , npi($npi), \n${it.message}")
                        }
                    }
        }
    }

    /**
     * Slot strings are ISO local date-times and stay null for a round with no slot found.
     */
    private var videoSlotTime: String? = null
    private var physicalSlotTime: String? = null
    private var videoWaitTime: WaitTimeAttribute? = null
    private var physicalWaitTime: WaitTimeAttribute? = null

    /**
     * Both flags must be true before publishSlotInfo sends anything.
     */
    private var videoLoaded: Boolean = false
    private var physicalLoaded: Boolean = false
    private var loadRound: Int = 0

    private fun applySlotTime(slotDate: ZonedDateTime?, minDate: ZonedDateTime, defaultWaitTimeAttr: WaitTimeAttribute, visitType: String, context: Context?) {
        var waitTimeAttr = defaultWaitTimeAttr
        // A slot counts only if it is strictly before minDate. A null slotDate, or one still equal
        // to the sentinel, keeps defaultWaitTimeAttr and leaves the slot strings null.
        if (slotDate != null && minDate.isAfter(slotDate!!)) {
            try {
                val today = ZonedDateTime.now()
                // Difference in calendar days: today day 100 and slot day 103
                // give "3".
                val diff = ChronoUnit.DAYS.between(today.toLocalDate(), slotDate.toLocalDate()).toString()
                // withZoneSameLocal keeps the wall-clock time and swaps the zone, so 09:00 in the
                // slot's zone stays 09:00 in the device zone.
                val localTime = slotDate.withZoneSameLocal(ZoneId.systemDefault()).toString()
                waitTimeAttr = WaitTimeAttribute("true", localTime, diff)
            } catch (e: Exception) {
                val provider = FeatureFlags.provider
                if (provider != null) {
                   provider.logInfo("MyProviderViewModel: Failed to format Date, going to default")
                }
            }

            if (visitType == PHYSICAL_VISIT_TYPE) {
                val formattedTime = slotDate.withZoneSameLocal(ZoneId.systemDefault())
                        .format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).toString()

                physicalWaitTime = waitTimeAttr
                val provider = FeatureFlags.provider
                if (provider != null) {
                    provider.logInfo("MyProviderViewModel: TIMESLOT ("+ visitType + ") = " + formattedTime)
                }
                physicalSlotTime = formattedTime
            } else if (visitType == VIDEO_VISIT_TYPE) {
                val formattedTime = slotDate.withZoneSameLocal(ZoneId.systemDefault())
                        .format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).toString()

                videoWaitTime = waitTimeAttr
                val provider = FeatureFlags.provider
                if (provider != null) {
                    provider.logInfo("MyProviderViewModel: TIMESLOT ("+ visitType + ")= " + formattedTime)
                }
                videoSlotTime = formattedTime
            }
        }
        // This runs whether or not a slot was found, so each completed load counts toward the pair
        // publishSlotInfo waits for.
        if (visitType == PHYSICAL_VISIT_TYPE) {
            physicalWaitTime = waitTimeAttr
            physicalLoaded = true
        } else if (visitType == VIDEO_VISIT_TYPE) {
            videoWaitTime = waitTimeAttr
            videoLoaded = true
        }
        publishSlotInfo(context)
    }

    private fun publishSlotInfo(context: Context?) {
        // Runs after each load, but only the second completion of a round passes this check.
        if (physicalLoaded && videoLoaded) {
           // Missing slot times become empty strings. An availability flag is true only when the
           // value is exactly "true"; a null attribute compares as false.
           val pcpAppointments = PCPAppointmentsArguments(physicalSlotTime ?: "", videoSlotTime ?: "",
                physicalWaitTime?.value.equals("true"),
                videoWaitTime?.value.equals("true"))
            eventDispatcher?.onFlagChanged(ProviderCardEvent.PROVIDER_CARD_APPOINTMENT_SLOTS_INFO, mapOf("pcpAppointmentsArguments" to pcpAppointments))
        }
    }

    fun setEventDispatcher(eventDispatcher: FlagListener) {
        // Replaces any earlier listener; later events go only to this one.
        this.eventDispatcher = eventDispatcher
    }
}
