/*
 * Works out how soon a primary care provider, identified by NPI, can be booked for an in-person
 * and for a video visit, then reports both results together to a dashboard listener. For each
 * visit kind, fetchWaitTimes chains two timeslot requests: one for a wellness appointment type,
 * then one for a visit reason. It keeps the earliest slot seen across both, then stores a
 * formatted time, day offset and availability flag in this object's fields. Two loaded flags make
 * dispatchSlotInfo wait until both visit kinds have finished, whether they succeeded or failed.
 * setEventDispatcher must be called before loading, or the result is dropped.
 */
package com.bradavel.praia_sdk_android.ui.provider

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dal.exts.observeOnMainThread
import com.bradavel.praia_sdk_android.dal.exts.subscribeOnIo
import com.bradavel.praia_sdk_android.dashboardbasemodule.models.DashboardEventListener
import com.bradavel.praia_sdk_android.dashboardbasemodule.models.LoggerProvider
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.ui.dashboard.ProviderCardListener
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlag
import com.bradavel.praia_sdk_android.ui.provider.analytics.WaitTimeAttributes
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import org.elroro.exts.convertToRxJava
import io.flutter.plugin.common.MethodChannel
import org.elroro.services.provider.ProviderService
import org.koin.core.component.inject

class PcpWaitTimesViewModel: KoinAware, ProviderCardManager {

    companion object {
        val Physical_Visit = "physical"
        val Video_Visit = "video"
        /**
         * Both timeslot requests cover today through today plus this many days, so every slot
         * returned falls well inside the 100-day bound used as the "nothing found" marker.
         */
        const val timeslotRangeDays = 28L
    }


    // region Dependency Injection
    private val featureFlagService: FeatureFlagService by inject()
    // endregion

    // region Callback
    private var eventDispatcher: DashboardEventListener? = null
    private var videoSlotTime: String? = null
    private var physicalSlotTime: String? = null
    private var videoWaitTimeAttr: WaitTimeAttributes? = null
    private var physicalWaitTimeAttr: WaitTimeAttributes? = null
    /**
     * Set once a visit kind's chain has finished, even when it failed, so that one failing request
     * cannot block the combined dispatch forever.
     */
    private var videoLoaded: Boolean = false
    private var physicalLoaded: Boolean = false
    private var loadRound: Int = 0

    // endregion

    fun loadWaitTimes(npi: String, context: Context, providerService: ProviderService) {
        // Clearing the loaded flags and earlier results first means dispatchSlotInfo waits for
        // this round's two fetches rather than firing with stale values from a previous call.
        if (featureFlagService.getBooleanFeatureFlag(FeatureFlag.PcpWaitTimes)) {
            physicalWaitTimeAttr = null
            videoWaitTimeAttr = null
            physicalSlotTime = null
            videoSlotTime = null
            videoLoaded = false
            physicalLoaded = false
            loadRound++
            fetchWaitTimes(npi, context, Physical_Visit, providerService)
            fetchWaitTimes(npi, context, Video_Visit, providerService)
        }
    }

    /**
     * Returns at once when context is null; in that case no loaded flag is set and nothing is
     * dispatched for this round.
     */
    fun fetchWaitTimes(pcpNpi: String, context: Context?, visit: String, providerService: ProviderService) {
        context?.let {
            val round = loadRound
            var visitTypeId = ""
            var wellnessVisitTypeId = ""
            var providerVisitReason = ""
            var wellnessAppointmentType = ""
            // Acts as a "no slot" marker. Since only slots earlier than the current bound are
            // kept, soonestSlotDt stays equal to this unless some slot was found.
            val MAX_FUTURE_SLOT = ZonedDateTime.now().plusDays(100)
            var soonestSlotDt: ZonedDateTime? = MAX_FUTURE_SLOT

            var waitTimeAttr = WaitTimeAttributes()

            if (visit == Physical_Visit) {
                visitTypeId = context.getString(R.string.physical_visit_type_id)
                wellnessVisitTypeId = context.getString(R.string.wellness_physical_visit_type_id)
                providerVisitReason = "Illness"
                wellnessAppointmentType = "NewSymptoms"
            } else if (visit == Video_Visit) {
                visitTypeId = context.getString(R.string.video_visit_type_id)
                wellnessVisitTypeId = context.getString(R.string.wellness_video_visit_type_id)
                providerVisitReason = "Virtual"
                wellnessAppointmentType = "Wellness"
            }

            // The wellness request runs first, and the visit-reason request is started only after
            // it succeeds. If the wellness request fails, the reason request never runs and the
            // error handler logs it.
            val timeSlot = providerService.getProviderTimeslotsWithShortName(
                pcpNpi,
                wellnessAppointmentType,
                LocalDate.now(),
                LocalDate.now().plusDays(timeslotRangeDays)
            ).convertToRxJava().flatMap { providerWellnessTimeSlot ->
                var wellnessSoonestSlot: ZonedDateTime? = null
                // Keeps only slots earlier than the current bound, so a wellness slot can only
                // lower soonestSlotDt.
                providerWellnessTimeSlot.scheduleDays.forEach { schedule ->
                    schedule.timeSlots.forEach { slot ->
                        if (slot.slotDateTime.isBefore(soonestSlotDt)) {
                            if ((wellnessSoonestSlot == null) || (slot.slotDateTime.isBefore(wellnessSoonestSlot))) {
                                wellnessSoonestSlot = slot.slotDateTime
                            }
                        }
                    }
                }
                // keep the current bound when no earlier slot was found
                wellnessSoonestSlot?.let { soonestSlotDt = it }
                // Its result reaches the success handler below, which compares each slot against
                // the bound already lowered by the wellness pass.
                providerService.getProviderTimeslotsWithShortName(
                    pcpNpi,
                    providerVisitReason,
                    LocalDate.now(),
                    LocalDate.now().plusDays(timeslotRangeDays)
                ).convertToRxJava()
            }

            // The doFinally block is placed before subscribe, so it runs after the success or
            // error handler. By then soonestSlotDt already reflects both requests.
            timeSlot
                .subscribeOnIo()
                .observeOnMainThread()
                .doFinally {
                    // Results of a round replaced by a later loadWaitTimes call are ignored.
                    if (round != loadRound) return@doFinally
                    // Example: if the current day of the year is 40 and the soonest slot is on day
                    // 43, the attributes become ("true", the slot's date-time text, "3").
                    soonestSlotDt?.let { soonestSlotDate ->
                        if (MAX_FUTURE_SLOT.isAfter(soonestSlotDate)) {
                            var now: ZonedDateTime? = null
                            var soonestSlotDate1: ZonedDateTime? = null
                            var diff: Int? = null
                            try {
                                now = ZonedDateTime.now()
                                soonestSlotDate1 = soonestSlotDate
                                // The difference compares calendar dates only, so it is a
                                // count of calendar days, not of 24-hour periods.
                                diff = ChronoUnit.DAYS.between(now.toLocalDate(), soonestSlotDate1.toLocalDate()).toInt()
                                val soonestSlotDtString = diff.toString()
                                // withZoneSameLocal keeps the slot's wall-clock date and time and
                                // only relabels it with the device's zone.
                                val soonestSlotDateString2 = soonestSlotDate.withZoneSameLocal(ZoneId.systemDefault()).toString()
                                // add to wait time attributes
                                waitTimeAttr = WaitTimeAttributes(
                                    "true",
                                    soonestSlotDateString2,
                                    soonestSlotDtString
                                )
                            }
                            catch (e: Exception){
                                // If this path is taken, waitTimeAttr keeps its default value, but
                                // the slot time below is still recorded.
                                LoggerProvider.getLogger()?.info("MyProviderViewModel: Failed to format Date, going to default")
                            }
                            if (visit == Physical_Visit){

                                val soonestAppointmentTime = (soonestSlotDate.withZoneSameLocal(ZoneId.systemDefault())
                                    .format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)).toString()
                                physicalWaitTimeAttr = waitTimeAttr
                                LoggerProvider.getLogger()?.info("MyProviderViewModel: TIMESLOT ($visit) = $soonestAppointmentTime")
                                physicalSlotTime = soonestAppointmentTime

                            }
                            else if (visit == Video_Visit) {
                                val soonestAppointmentTime = soonestSlotDate.withZoneSameLocal(ZoneId.systemDefault())
                                    .format(DateTimeFormatter.ISO_LOCAL_DATE_TIME).toString()
                                videoWaitTimeAttr = waitTimeAttr
                                LoggerProvider.getLogger()?.info("MyProviderViewModel: TIMESLOT ($visit)= $soonestAppointmentTime")
                                videoSlotTime = soonestAppointmentTime
                            }
                        }
                    }
                    // Runs whether or not a slot was found. When none was found, the default
                    // attributes are stored and the slot time stays null.
                    if (visit == Physical_Visit){

                        physicalWaitTimeAttr = waitTimeAttr
                        physicalLoaded = true

                    } else if (visit == Video_Visit){
                        videoWaitTimeAttr = waitTimeAttr
                        videoLoaded = true
                    }

                    // Each visit kind calls this once when it finishes. Only the second call,
                    // after both flags are true, sends an event.
                    dispatchSlotInfo(context)
                }
            .subscribe({ providerTimeSlotList ->

                var illnessSoonestSlot: ZonedDateTime? = null
                // The same earliest-slot scan as the wellness pass, applied to the visit-reason
                // slots.
                providerTimeSlotList.scheduleDays.forEach { schedule ->

                    schedule.timeSlots.forEach { slot ->

                        if (slot.slotDateTime.isBefore(soonestSlotDt)
                            && ((illnessSoonestSlot == null) || slot.slotDateTime.isBefore(illnessSoonestSlot)))
                            illnessSoonestSlot = slot.slotDateTime
                    }
                }
                // keep the current bound when no earlier slot was found
                illnessSoonestSlot?.let { soonestSlotDt = it }

            }, { exception ->
                LoggerProvider.getLogger()?.logError("MyProviderViewModel: Failed to get waitimes with id($visitTypeId) , npi($pcpNpi), \n${exception.message}", exception)
            })
        }
    }

    fun dispatchSlotInfo(context: Context){
        if (physicalLoaded && videoLoaded){

            // Null slot times become empty strings. Availability is true only when the stored
            // attribute's slotAvailable is exactly "true", and it is false when that attribute is
            // null.
            var pcpAppointmentArguments = PCPAppointmentsArguments(
                physicalSlotTime.orEmpty(),
                videoSlotTime.orEmpty(),
                physicalWaitTimeAttr?.slotAvailable.equals("true"),
                videoWaitTimeAttr?.slotAvailable.equals("true"))

            eventDispatcher?.onProviderCardEvent(event = ProviderCardEvent.PROVIDER_CARD_APPOINTMENT_SLOTS_INFO, data = mapOf("pcpAppointmentsArguments" to pcpAppointmentArguments))

        }
    }

    /**
     * Stored and used only in dispatchSlotInfo; with no dispatcher set, the combined result is
     * discarded.
     */
    fun setEventDispatcher(eventDispatcher: DashboardEventListener) {
        this.eventDispatcher = eventDispatcher
    }

    override fun fetchNextAvailableAppointments(providerId: String, context: Context, providerService: ProviderService) =
        loadWaitTimes(providerId, context, providerService)

    /**
     * The slot info reaches the listener as the reply map ProviderCardListener builds.
     */
    override fun setResultListener(listener: (Any?) -> Unit) {
        setEventDispatcher(ProviderCardListener(object : MethodChannel.Result {
            override fun success(result: Any?) = listener(result)
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}
            override fun notImplemented() {}
        }))
    }
}
