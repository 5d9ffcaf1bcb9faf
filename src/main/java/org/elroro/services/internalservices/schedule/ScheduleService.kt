/*
 * Wraps the schedule, virtual-visit and visit-service contracts in Rx chains. These chains turn
 * HTTP failures into SDK error types and run the work through subscribeOnIO; most public calls
 * hand the result back as a DataObserver. Resuming a visit is the main path: it loads the visit
 * summary, fetches session tokens for video visits and may register the device for push
 * notifications. It then builds the view data with the patient's name and records the visit
 * through VisitTracking. startVirtualVisitV9Patient schedules a visit and then feeds the new visit
 * id into that same resume path.
 */
package org.elroro.services.internalservices.schedule

import android.content.Intent
import com.fasterxml.jackson.databind.JsonMappingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import org.elroro.dal.DataObserver
import org.elroro.dal.ElroRoKoinComponent
import org.elroro.dal.exts.observeOnMain
import org.elroro.dal.exts.subscribeForDataObs
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.exts.getErrorString
import org.elroro.exts.handleGeneralErrors
import org.elroro.exts.injectHttpError
import org.elroro.logs.Logger
import org.elroro.services.NetworkError
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.internalservices.schedule.errors.UnavailableErrorBody
import org.elroro.services.internalservices.schedule.models.CancelPhoneVisitRequest
import org.elroro.services.internalservices.schedule.models.CancelVideoVisitRequest
import org.elroro.services.internalservices.schedule.models.ClinicType
import org.elroro.services.internalservices.schedule.models.ScheduleRetailVisitRequest
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.retail.errors.TimeSlotInPastError
import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import org.elroro.services.retail.models.RetailDepartment
import org.elroro.services.retail.models.VisitType
import org.elroro.services.virtualvisit.VirtualVisitContract
import org.elroro.services.virtualvisit.errors.VirtualVisitNotFound
import org.elroro.services.virtualvisit.errors.WaitTimeError
import org.elroro.services.virtualvisit.models.DefaultVirtualVisitTypes
import org.elroro.services.virtualvisit.models.DefaultVisitStatus
import org.elroro.services.virtualvisit.models.RegisterPushNotification
import org.elroro.services.virtualvisit.models.RegisterPushNotificationsRequest
import org.elroro.services.virtualvisit.models.ScheduleVirtualVisitV9Request
import org.elroro.services.virtualvisit.models.VirtualActionPayloadDto
import org.elroro.services.virtualvisit.models.VirtualEventActionDto
import org.elroro.services.virtualvisit.models.VirtualPatient
import org.elroro.services.virtualvisit.models.VirtualVisitModality
import org.elroro.services.virtualvisit.models.WaitTime
import org.elroro.services.virtualvisit.models.WaitTimeAvailability
import org.elroro.services.virtualvisit.models.WaitingRoomEvents
import org.elroro.services.virtualvisit.video.models.VirtualSession
import org.elroro.services.virtualvisit.video.models.VirtualVisitData
import org.elroro.services.virtualvisit.video.models.signaling.PatientMessageData
import kotlin.jvm.internal.Ref
import org.elroro.services.virtualvisit.models.FeedbackData
import org.elroro.services.virtualvisit.models.ScheduleVirtualVisitV9RequestActor
import org.elroro.services.virtualvisit.video.VirtualVisitActivity
import retrofit2.HttpException

/**
 * Each call builds its own chain, so the constructor dependencies are the only state the calls
 * share. getKoin from ElroRoKoinComponent is used only to look up the ObjectMapper when a 409
 * scheduling error is decoded.
 */
class ScheduleService(
    private val scheduleContract: ScheduleContract,
    private val virtualVisitContract: VirtualVisitContract,
    private val logger: Logger,
    private val visitServiceContract: VisitServiceContract
) : ElroRoKoinComponent {

    /**
     * Emits VirtualVisitData for virtual or phone visits and the plain summary for anything else,
     * which is why the type is Single<Any>. Either patient argument may be null, and the name is
     * taken from elroRoPatient first and virtualPatient second.
     */
    private fun resumeVirtualVisitRx(
        notification: RegisterPushNotification?,
        pushNotificationVisitId: String,
        elroRoPatient: ElroRoPatient? = null,
        virtualPatient: VirtualPatient? = null
    ): Single<Any> {
        // The first flatMap assigns this and the final map reads it, so it relies on those steps
        // running in order within one subscription. Each new subscription assigns it again.
        lateinit var visitDatabaseVisitType: DefaultVirtualVisitTypes
        return virtualVisitContract.getVisitSummary(pushNotificationVisitId)
            .map { visitSummary ->
                if (null == visitSummary) {
                    // A null summary becomes NotFoundError, so every later step can treat the
                    // summary as non-null.
                    throw NetworkError.NotFoundError()
                }
                visitSummary
            }
            //We need to fork based on the appointment type
            //Video: fetch the patient tokens for the waiting room and video conference sessions
            .flatMap {
                // A video visit needs one token per session id. The zip waits for both token calls
                // and writes the tokens onto the same summary object, so later steps see the
                // summary with both tokens filled in.
                if (it.isVirtual) {
                    visitDatabaseVisitType = DefaultVirtualVisitTypes.Virtual
                    Single.zip(
                        Single.just(it),
                        virtualVisitContract.getPatientTokenForSession(
                            it.visitId,
                            it.tokBoxVisit.waitingRoomSession.sessionId
                        ),
                        virtualVisitContract.getPatientTokenForSession(
                            it.visitId,
                            it.tokBoxVisit.videoConferenceSession.sessionId
                        )
                    ) { visitSummary, waitingRoomToken, conferenceToken ->
                        visitSummary.tokBoxVisit.waitingRoomSession.waitingRoomToken = waitingRoomToken.token
                        visitSummary.tokBoxVisit.videoConferenceSession.sessionToken = conferenceToken.token
                        return@zip visitSummary
                    }
                } else {
                    // Every summary that is not virtual is recorded as Phone in the database, even
                    // when isPhone is false.
                    visitDatabaseVisitType = DefaultVirtualVisitTypes.Phone
                    return@flatMap Single.just(it)
                }
            }
            .flatMap { visitSummary ->
                if (visitSummary.isVirtual && notification != null) {
                    // Registration runs only for video visits that have a notification. A
                    // registration failure is swallowed so the visit still resumes. The summary is
                    // emitted only after registration either completes or fails.
                    return@flatMap registerDeviceForPushNotifications(
                        visitSummary.userId,
                        notification
                    )
                        .onErrorResumeNext { Completable.complete() } // Not critical
                        .andThen(Single.just(visitSummary))
                } else {
                    return@flatMap Single.just(visitSummary)
                }
            }
            .flatMap { visitSummary ->
                return@flatMap when {
                    visitSummary.isVirtual || visitSummary.isPhone -> {
                        // Both patients being null is only logged; the chain goes on and both
                        // names fall back to empty strings.
                        if (elroRoPatient == null && virtualPatient == null) {
                            logger.wtf(
                                "Android SDK ScheduleService - elroRoPatient and virtualPatient are both null, unable to display patient name"
                            )
                        }
                        // Example: with elroRoPatient null and virtualPatient.firstName "A", the
                        // result is "A". A elroRoPatient whose first demographics link has a
                        // given name wins even when virtualPatient is also set. With both null,
                        // the result is "".
                        val firstName =
                            elroRoPatient?.demographicsLinks?.firstOrNull()?.name?.given
                                ?: virtualPatient?.firstName
                                ?: ""
                        val lastName =
                            elroRoPatient?.demographicsLinks?.firstOrNull()?.name?.family
                                ?: virtualPatient?.lastName
                                ?: ""
                        // When mapFrom returns null for a status or modality it does not know, the
                        // value falls back to WaitingRoom and Video.
                        Single.just(
                            VirtualVisitData(
                                firstName,
                                lastName,
                                VirtualSession(visitSummary.visitId, visitSummary.userId),
                                visitSummary.tokBoxVisit,
                                visitSummary.integrations,
                                visitSummary.practiceId,
                                DefaultVisitStatus.mapFrom(visitSummary.status)
                                    ?: DefaultVisitStatus.WaitingRoom,
                                VirtualVisitModality.mapFrom(visitSummary.modality)
                                    ?: VirtualVisitModality.Video,
                                visitSummary.brand
                            )
                        )
                    }
                    else -> Single.just(visitSummary)
                }
            }
            .map<Any> { virtualVisitFlow ->
                // Update data base and return appropriate virtual visit type for intent
                val visitDatabaseVisit = VirtualVisitDatabase().apply {
                    // The record id is the visit id passed in, not the visitId read from the
                    // summary.
                    id = pushNotificationVisitId
                    visitType = visitDatabaseVisitType.name
                }
                // The visit is saved on every successful resume, including summaries that are
                // neither virtual nor phone.
                VisitTracking.saveVisitToDatabase(visitDatabaseVisit)
                virtualVisitFlow
            }
            .injectHttpError { exception ->
                when (exception.code()) {
                    // Only a 404 is remapped; other HTTP errors reach handleGeneralErrors
                    // unchanged.
                    404 -> VirtualVisitNotFound()
                    else -> exception
                }
            }
            .handleGeneralErrors()
            .subscribeOnIO()
    }

    fun resumeVirtualVisit(
        registerPushNotification: RegisterPushNotification?,
        visitId: String,
        patientElroRoPatient: ElroRoPatient?
    ): Single<Intent> {
        // An empty id is rejected before any network call, and the error is delivered through the
        // Single rather than thrown.
        if (visitId.isEmpty()) {
            return Single.error<Intent>(MissingInformationError("visitId must not be empty")).subscribeOnIO()
        }
        return resumeVirtualVisitRx(registerPushNotification, visitId, patientElroRoPatient)
            .map {
                // A video or phone visit comes back as VirtualVisitData: the visit screen's intent.
                if (it is VirtualVisitData) VirtualVisitActivity.newIntent(getKoin().get(), it) else it as Intent
            }
            .subscribeOnIO()
    }

    /**
     * Posts one chat message for a session of a visit. A 404 becomes VirtualVisitNotFound, and the
     * outcome reaches the caller through the DataObserver.
     */
    fun saveChatMessage(visitID: String, sessionID: String, instantMessageData: PatientMessageData): DataObserver<Unit> {
        return virtualVisitContract.saveChatMessage(visitID, sessionID, instantMessageData)
            .injectHttpError { exception ->
                when (exception.code()) {
                    404 -> VirtualVisitNotFound()
                    else -> exception
                }
            }
            .handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()
    }

    /**
     * A 400 response is translated by searching its error body for the known reason codes. The
     * checks run in the order written and the first match wins, so a body that contains both the
     * OffHours and RegionBusy codes maps to OffHours.
     */
    internal fun getEstimatedWaitTime(visitID: String): Single<WaitTime> {
        return virtualVisitContract.getEstimatedWaitTime(visitID)
            .injectHttpError {
                when (it.code()) {
                    // A missing body becomes an empty string, which matches none of the codes and
                    // leaves the original exception.
                    400 -> (it.getErrorString() ?: "").let { errorMessage ->
                        when {
                            errorMessage.contains(
                                WaitTimeAvailability.Reason.NoRegionsFound.errorCode
                            ) ->
                                WaitTimeError.RegionNotFound
                            errorMessage.contains(
                                WaitTimeAvailability.Reason.OffHours.errorCode
                            ) ->
                                WaitTimeError.OffHours
                            errorMessage.contains(
                                WaitTimeAvailability.Reason.NoOnCallProviders.errorCode
                            ) ->
                                WaitTimeError.NoOnCallProviders
                            errorMessage.contains(
                                WaitTimeAvailability.Reason.RegionBusy.errorCode
                            ) ->
                                WaitTimeError.RegionBusy
                            else -> it
                        }
                    }
                    // Unlike the other visit calls, a 404 here becomes WaitTimeError.VisitNotFound
                    // rather than VirtualVisitNotFound.
                    404 -> WaitTimeError.VisitNotFound
                    else -> it
                }
            }
            .handleGeneralErrors()
            .subscribeOnIO()
    }

    /**
     * includeProvider defaults to false and is passed straight to the contract.
     */
    fun getClinic(
        departmentUrlName: String,
        includeProvider: Boolean = false
    ): DataObserver<RetailDepartment> {
        return scheduleContract.getClinic(departmentUrlName, includeProvider)
            .handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()
    }

    fun getClinics(brand: String): DataObserver<List<RetailDepartment>> {
        // The clinic type is always Retail; only the brand varies.
        return scheduleContract.getClinics(brand, ClinicType.Retail)
            .handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()
    }

    /**
     * A null visitTypeShortName falls back to the short name of the Illness visit type.
     */
    fun getTimeSlots(
        departmentName: String,
        visitTypeShortName: String? = null
    ): DataObserver<RetailAppointmentTimeSlot> =
        scheduleContract.getTimeSlots(
            departmentName,
            visitTypeShortName ?: VisitType.Illness.shortName
        )
            .handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()

    fun scheduleRetailVisit(retailRetailVisitRequest: ScheduleRetailVisitRequest): DataObserver<String> =
        visitServiceContract.scheduleRetailVisit(retailRetailVisitRequest)
            .map { resp ->
                when {
                    // A response without a visitId is turned into GetSchedulingTokenError instead
                    // of emitting null.
                    resp.visitId != null -> resp.visitId
                    else -> throw GetSchedulingTokenError()
                }
            }
            .injectHttpError { it.getScheduleError() }
            .handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()

    /**
     * Maps retail scheduling HTTP errors by status code. A 404 is checked for a past time slot, a
     * 409 is decoded from its body and a 500 becomes ServiceUnavailableError. Every other code
     * returns this same exception.
     */
    private fun HttpException.getScheduleError(): Throwable {
        return when (this.code()) {
            404 -> {
                // If the body is absent or lacks SLOT_IN_THE_PAST, the let yields null and the
                // elvis returns the original exception.
                this.getErrorString()?.let {
                    if (it.contains("SLOT_IN_THE_PAST")) {
                        TimeSlotInPastError()
                    } else {
                        null
                    }
                } ?: this
            }
            409 -> {
                try {
                    // An absent body is parsed as an empty JSON object.
                    val errorResponseBody = this.getErrorString() ?: "{}"
                    // The ObjectMapper is looked up from Koin on each 409 rather than taken from
                    // the constructor.
                    val objectMapperProvider: ObjectMapper = getKoin().get()
                    val errorObject = objectMapperProvider.readValue<UnavailableErrorBody>(errorResponseBody)
                    // The decoded body supplies the Throwable that replaces the HTTP error.
                    errorObject.getThrowable()
                } catch (e: JsonMappingException) {
                    // Only a JsonMappingException falls back to the original HTTP exception here.
                    this
                }
            }
            500 -> {
                NetworkError.ServiceUnavailableError()
            }
            else -> {
                this
            }
        }
    }

    /**
     * Errors get no remapping beyond handleGeneralErrors, and nothing happens until the caller
     * subscribes to the Completable.
     */
    fun postWaitingRoomEvents(
        visitId: String,
        waitingRoomEvents: WaitingRoomEvents
    ): Completable {
        return virtualVisitContract.postWaitingRoomEvents(visitId, waitingRoomEvents)
            .handleGeneralErrors()
            .subscribeOnIO()
    }

    /**
     * Unlike the other calls, this one subscribes at once and returns the Disposable for the
     * caller to dispose. Results are observed on the main thread. Success is only logged; failure
     * is logged and then reported through onError on the main thread.
     */
    fun postWaitOfflineEvent(
        visitId: String,
        practiceId: String,
        waitingRoomSessionId: String,
        onError: () -> Unit
    ): Disposable {
        // The payload arguments are passed in the order session id, practice id, visit id.
        return virtualVisitContract.sendEvent(
            VirtualEventActionDto(
                "patientEnterWaitOffline",
                VirtualActionPayloadDto(
                    waitingRoomSessionId,
                    practiceId,
                    visitId
                )
            )
        )
            .subscribeOnIO()
            .observeOnMain()
            .subscribe({ logWaitOfflineSuccess() }, { throwable ->
                logger.i("API request failed to enter patient to wait-offline status, error:${throwable.message}")
                onError.invoke()
            })
    }

    private fun logWaitOfflineSuccess() {
        logger.i("API request success to enter patient to wait-offline status")
    }

    /**
     * This call and the two cancel calls below share one pattern: a 404 becomes
     * VirtualVisitNotFound, and they differ only in endpoint and request body.
     */
    fun cancelVideoVisit(visitId: String, reasonCode: String): DataObserver<Unit> =
        visitServiceContract.cancelVideoVisit(visitId, CancelVideoVisitRequest(reasonCode))
            .injectHttpError { exception ->
                when (exception.code()) {
                    404 -> VirtualVisitNotFound()
                    else -> exception
                }
            }
            .handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()

    fun cancelVirtualVisit(visitID: String): DataObserver<Unit> =
        visitServiceContract.cancelVirtualVisit(visitID)
            .injectHttpError { exception ->
                when (exception.code()) {
                    404 -> VirtualVisitNotFound()
                    else -> exception
                }
            }
            .handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()

    /**
     * The email travels in the request body together with the reason code.
     */
    fun cancelPhoneVisit(visitId: String, reasonCode: String, email: String): DataObserver<Unit> =
        visitServiceContract.cancelPhoneVisit(visitId, CancelPhoneVisitRequest(reasonCode, email))
            .injectHttpError { exception ->
                when (exception.code()) {
                    404 -> VirtualVisitNotFound()
                    else -> exception
                }
            }
            .handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()

    private fun registerDeviceForPushNotifications(
        patientId: String,
        notification: RegisterPushNotification
    ): Completable {
        // The id passed in, which resumeVirtualVisitRx supplies from the summary's userId, is sent
        // as the device id.
        val deviceId = patientId

        val request = RegisterPushNotificationsRequest(
            deviceId,
            notification.fcmToken
        )

        // appId and platform come from the notification and go to the contract as separate
        // arguments; the FCM token goes in the request body.
        return virtualVisitContract.registerDeviceForPushNotifications(
            notification.appId,
            notification.platform,
            request
        )
            .subscribeOnIO()
    }

    /**
     * The visit id returned by scheduling feeds resumeVirtualVisitRx with the request's patient as
     * virtualPatient, so the displayed name comes from that patient. Errors from the scheduling
     * call itself are not remapped in this method.
     */
    fun startVirtualVisitV9Patient(
        scheduleVirtualVisitV9Request: ScheduleVirtualVisitV9Request,
        notification: RegisterPushNotification?
    ): Single<Triple<String, String, Intent>> =
        virtualVisitContract.scheduleVirtualVisitV9Patient(scheduleVirtualVisitV9Request)
            .flatMap { startedVisit(it.visitId, notification, scheduleVirtualVisitV9Request.patient) }

    /** As startVirtualVisitV9Patient, for a visit booked by an actor who is not a patient of the SDK. */
    fun startVirtualVisitV9(
        scheduleVirtualVisitV9Request: ScheduleVirtualVisitV9RequestActor,
        notification: RegisterPushNotification?
    ): Single<Triple<String, String, Intent>> =
        virtualVisitContract.scheduleVirtualVisitV9(scheduleVirtualVisitV9Request)
            .flatMap { startedVisit(it.visitId, notification, scheduleVirtualVisitV9Request.patient) }

    /**
     * The visit just scheduled, resumed for its screen: its id, its type (phone for a phone visit,
     * else virtual) and the intent that opens it.
     */
    private fun startedVisit(
        visitId: String,
        notification: RegisterPushNotification?,
        patient: VirtualPatient
    ): Single<Triple<String, String, Intent>> {
        val visitType = Ref.ObjectRef<DefaultVirtualVisitTypes?>()
        return resumeVirtualVisitRx(notification, visitId, virtualPatient = patient)
            .doOnSuccess {
                visitType.element = if ((it as? VirtualVisitData)?.modality == VirtualVisitModality.Phone) {
                    DefaultVirtualVisitTypes.Phone
                } else {
                    DefaultVirtualVisitTypes.Virtual
                }
            }
            .map(ResumeVirtualVisitRx5(visitType, visitId, this))
    }

    /** Posts the patient's feedback on a finished visit. */
    fun postFeedback(visitId: String, feedbackData: FeedbackData): DataObserver<Unit> =
        virtualVisitContract.postFeedback(visitId, feedbackData)
            .injectHttpError { exception ->
                when (exception.code()) {
                    404 -> VirtualVisitNotFound()
                    else -> exception
                }
            }
            .handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()
}
