/*
 * Creates, resumes and queries virtual visits, and posts visit feedback and cancellations. Both
 * ways of creating a visit go through a Single builder that validates the patient, the visit
 * details and the actor, builds a V9 request and passes on the schedule service's result. When the
 * returned type is the Virtual visit type, the flow then asks for runtime permissions and checks
 * for a camera and microphone before emitting. Most public methods end with subscribeOnIO and
 * subscribeForDataObs, so callers receive a DataObserver rather than a raw Rx type. The permission
 * steps need an Activity or Fragment, and the creation flows switch to the main thread just before
 * them.
 */
package org.elroro.services.virtualvisit

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.tbruyelle.rxpermissions3.RxPermissions
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlin.LazyThreadSafetyMode
import org.elroro.ElroRoSDK
import org.elroro.R
import org.elroro.dal.DataObserver
import org.elroro.dal.ElroRoKoinComponent
import org.elroro.dal.exts.observeOnMain
import org.elroro.dal.exts.subscribeForDataObs
import org.elroro.dal.exts.subscribeOnIO
import org.elroro.exts.getConferenceProperty
import org.elroro.exts.handleGeneralErrors
import org.elroro.exts.injectHttpError
import org.elroro.exts.isAndroid12OrHigher
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.internalservices.schedule.ScheduleService
import org.elroro.services.models.BillingInformation
import org.elroro.services.models.PatientDeclaration
import org.elroro.services.models.PaymentMethod
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.patient.models.EhrPatient
import org.elroro.services.patient.models.Patient
import org.elroro.services.virtualvisit.errors.MissingConferenceDataError
import org.elroro.services.virtualvisit.errors.NeedPermissionError
import org.elroro.services.virtualvisit.errors.UnsupportedDeviceError
import org.elroro.services.virtualvisit.errors.VirtualVisitNotFound
import org.elroro.services.virtualvisit.models.AdditionalDetailsV9
import org.elroro.services.virtualvisit.models.Answer
import org.elroro.services.virtualvisit.models.DefaultVirtualVisitTypes
import org.elroro.services.virtualvisit.models.Feedback
import org.elroro.services.virtualvisit.models.FeedbackData
import org.elroro.services.virtualvisit.models.RegisterPushNotification
import org.elroro.services.virtualvisit.models.ScheduleVirtualVisitV9Request
import org.elroro.services.virtualvisit.models.ScheduleVirtualVisitV9RequestActor
import org.elroro.services.virtualvisit.models.VirtualActor
import org.elroro.services.virtualvisit.models.VirtualFeedback
import org.elroro.services.virtualvisit.models.VirtualPatient
import org.elroro.services.virtualvisit.models.VirtualVisitDetails
import org.elroro.services.virtualvisit.models.WaitTime
import org.elroro.services.virtualvisit.models.WaitTimeAvailability
import org.elroro.services.virtualvisit.video.models.VideoCallStatistics

/**
 * Added to the permission request only on Android 12 or higher, together with BLUETOOTH_CONNECT,
 * which the platform introduced as a runtime permission in that release.
 */
private const val PHONE_STATE_PERMISSION = Manifest.permission.READ_PHONE_STATE
private const val BLUETOOTH_CONNECT = Manifest.permission.BLUETOOTH_CONNECT

internal class VirtualServiceImpl(
    private val scheduleService: ScheduleService,
    private val virtualVisitContract: VirtualVisitContract
) : VirtualService, ElroRoKoinComponent {

    override var virtualEventListener: VirtualEventListener? = null

    /**
     * Resolved from Koin on first access only; SYNCHRONIZED makes concurrent first callers share a
     * single instance.
     */
    private val callStatistics: VideoCallStatistics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<VideoCallStatistics>()
    }

    /**
     * Calling this is what first resolves callStatistics, so the Koin lookup happens here and not
     * when the service is constructed.
     */
    override fun getVideoCallStatistics(): VideoCallStatistics? {
        // return null if no stats have been collected.
        return callStatistics.takeIf { it.hasStats() }
    }

    /**
     * Scheduling runs first. Only after it succeeds, and only for the Virtual type, are
     * permissions requested and hardware checked. A denied permission surfaces as
     * NeedPermissionError and missing hardware as UnsupportedDeviceError. observeOnMain comes
     * before flatMap so the RxPermissions request starts on the main thread.
     */
    override fun createVirtualVisit(
        activity: FragmentActivity,
        patient: Patient,
        virtualVisitDetails: VirtualVisitDetails,
        paymentMethod: PaymentMethod,
        virtualActor: VirtualActor?,
        registerPushNotification: RegisterPushNotification?
    ): DataObserver<Triple<String, String, Intent>> {
        return scheduleVirtualVisitV9Rx(
            patient,
            virtualVisitDetails,
            paymentMethod,
            virtualActor,
            registerPushNotification
        )
            .observeOnMain()
            .flatMap {
                // The second element of the Triple carries the visit type; any other type skips
                // both checks and passes the result straight through.
                if (it.second == DefaultVirtualVisitTypes.Virtual.type) {
                    checkForPermission(RxPermissions(activity))
                        .andThen(checkDeviceTech(activity))
                        .andThen(Single.just(it))
                } else {
                    Single.just(it)
                }
            }.subscribeOnIO().subscribeForDataObs()
    }

    /**
     * Same flow as the Activity variant. requireContext is evaluated inside flatMap, after
     * scheduling returns, so the fragment must still be attached at that moment or it throws.
     */
    override fun createVirtualVisit(
        fragment: Fragment,
        patient: Patient,
        virtualVisitDetails: VirtualVisitDetails,
        paymentMethod: PaymentMethod,
        virtualActor: VirtualActor?,
        registerPushNotification: RegisterPushNotification?
    ): DataObserver<Triple<String, String, Intent>> {
        return scheduleVirtualVisitV9Rx(
            patient,
            virtualVisitDetails,
            paymentMethod,
            virtualActor,
            registerPushNotification
        )
            .observeOnMain()
            .flatMap {
                if (it.second == DefaultVirtualVisitTypes.Virtual.type) {
                    checkForPermission(RxPermissions(fragment))
                        .andThen(checkDeviceTech(fragment.requireContext()))
                        .andThen(Single.just(it))
                } else {
                    Single.just(it)
                }
            }.subscribeOnIO().subscribeForDataObs()
    }

    /**
     * Same permission and hardware flow, but the actor is a Patient. It is converted by
     * scheduleVirtualVisitV9RxPatient according to its concrete type instead of being sent as
     * given.
     */
    override fun createVirtualVisitWithPatientActor(
        activity: FragmentActivity,
        patient: Patient,
        virtualVisitDetails: VirtualVisitDetails,
        paymentMethod: PaymentMethod,
        virtualActor: Patient?,
        registerPushNotification: RegisterPushNotification?
    ): DataObserver<Triple<String, String, Intent>> {
        return scheduleVirtualVisitV9RxPatient(
            patient,
            virtualVisitDetails,
            paymentMethod,
            virtualActor,
            registerPushNotification
        )
            .observeOnMain()
            .flatMap {
                if (it.second == DefaultVirtualVisitTypes.Virtual.type) {
                    checkForPermission(RxPermissions(activity))
                        .andThen(checkDeviceTech(activity))
                        .andThen(Single.just(it))
                } else {
                    Single.just(it)
                }
            }.subscribeOnIO().subscribeForDataObs()
    }

    /**
     * Fragment form of the Patient-actor flow; the fragment must be attached when the scheduling
     * result arrives, because requireContext runs then.
     */
    override fun createVirtualVisitWithPatientActor(
        fragment: Fragment,
        patient: Patient,
        virtualVisitDetails: VirtualVisitDetails,
        paymentMethod: PaymentMethod,
        virtualActor: Patient?,
        registerPushNotification: RegisterPushNotification?
    ): DataObserver<Triple<String, String, Intent>> {
        return scheduleVirtualVisitV9RxPatient(
            patient,
            virtualVisitDetails,
            paymentMethod,
            virtualActor,
            registerPushNotification
        )
            .observeOnMain()
            .flatMap {
                if (it.second == DefaultVirtualVisitTypes.Virtual.type) {
                    checkForPermission(RxPermissions(fragment))
                        .andThen(checkDeviceTech(fragment.requireContext()))
                        .andThen(Single.just(it))
                } else {
                    Single.just(it)
                }
            }
            .subscribeOnIO().subscribeForDataObs()
    }

    /**
     * Unlike creation, the permission and hardware checks always run here, before the resume
     * Single is subscribed. Either check failing means the resume request is never subscribed.
     */
    override fun resumeVirtualVisit(
        visitId: String,
        activity: FragmentActivity,
        registerPushNotification: RegisterPushNotification?,
        elroRoPatient: ElroRoPatient?
    ): DataObserver<Intent> {
        return checkForPermission(RxPermissions(activity))
            .andThen(checkDeviceTech(activity))
            .andThen(scheduleService.resumeVirtualVisit(registerPushNotification, visitId, elroRoPatient))
            .subscribeOnIO()
            .subscribeForDataObs()
    }

    /**
     * requireContext runs immediately while the chain is being assembled, so the fragment must be
     * attached at the moment of the call.
     */
    override fun resumeVirtualVisit(
        visitId: String,
        fragment: Fragment,
        registerPushNotification: RegisterPushNotification?,
        elroRoPatient: ElroRoPatient?
    ): DataObserver<Intent> {
        return checkForPermission(RxPermissions(fragment))
            .andThen(checkDeviceTech(fragment.requireContext()))
            .andThen(scheduleService.resumeVirtualVisit(registerPushNotification, visitId, elroRoPatient))
            .subscribeOnIO()
            .subscribeForDataObs()
    }

    /**
     * Reduces each returned record to its name and keeps the service's order.
     */
    override fun getModalities(): DataObserver<List<String>> {
        return virtualVisitContract.getModalities()
            .map { it.map { r -> r.name } }
            .handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()
    }

    /**
     * Every filter is forwarded unchanged, including nulls; interpreting them is left to the
     * contract.
     */
    override fun getWaitTimeAvailability(
        regionCodes: List<String>?,
        assignmentQualifiers: List<String>?,
        visitTypeNames: List<String>?,
        practiceId: String?,
        homeMarket: String?
    ): DataObserver<List<WaitTimeAvailability>> {
        return virtualVisitContract.getWaitTimeAvailability(
            regionCodes,
            assignmentQualifiers,
            visitTypeNames,
            practiceId,
            homeMarket
        ).handleGeneralErrors().subscribeOnIO().subscribeForDataObs()
    }

    override fun getAssignmentQualifiers(): DataObserver<List<String>> {
        return virtualVisitContract.getAssignmentQualifiers()
            .map { it.map { r -> r.name } }
            .handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()
    }

    /**
     * A null status becomes an empty string. injectHttpError comes before handleGeneralErrors so
     * that a 404 is already turned into VirtualVisitNotFound before general handling; any other
     * HTTP error is passed on unchanged.
     */
    override fun getVirtualVisitStatus(visitId: String): DataObserver<String> {
        return virtualVisitContract.getVisitSummary(visitId)
            .map { it.status.orEmpty() }
            .injectHttpError {
                if (it.code() == 404) {
                    VirtualVisitNotFound()
                } else {
                    it
                }
            }.handleGeneralErrors()
            .subscribeOnIO()
            .subscribeForDataObs()
    }

    /**
     * An empty id fails at once with MissingInformationError and never reaches the schedule
     * service. A blank id such as a single space is not rejected here.
     */
    override fun getEstimatedWaitTime(visitId: String): DataObserver<WaitTime> {
        return (if (visitId.isEmpty()) {
            Single.error<WaitTime>(MissingInformationError("visitId must not be empty"))
        } else {
            scheduleService.getEstimatedWaitTime(visitId)
        }).subscribeOnIO().subscribeForDataObs()
    }

    /**
     * Requires a conference property from Koin with a non-null visitId; otherwise it returns
     * MissingConferenceDataError. Each entry is then validated, a FeedbackData is built from
     * conference timing, user data and host app details, and the result is posted against that
     * visitId.
     */
    override fun postFeedback(feedbacks: List<VirtualFeedback>): DataObserver<Unit> {
        val conferenceProperty = getKoin().getConferenceProperty()
        // One prebuilt error result serves both cases: a missing conference property and a missing
        // visitId.
        val missingConferenceData = Single.error<Unit>(MissingConferenceDataError()).subscribeForDataObs()
        return if (conferenceProperty != null) {
            if (conferenceProperty.visitId != null) {
                // The return inside the loop leaves postFeedback itself. The first invalid entry
                // ends the call before anything is built, and later entries are not validated.
                feedbacks.forEach { vf ->
                    vf.validate()?.let {
                        return Single.error<Unit>(it).subscribeForDataObs()
                    }
                }

                // with(ElroRoSDK) is what supplies hostAppVersionName and hostAppPackageName. The
                // arguments are positional, so their order must match the FeedbackData
                // constructor.
                with(ElroRoSDK) {
                    FeedbackData(
                        "",
                        hostAppVersionName,
                        "",
                        conferenceProperty.startTime,
                        conferenceProperty.endTime,
                        "patient",
                        conferenceProperty.userID,
                        hostAppPackageName,
                        "android",
                        conferenceProperty.userDisplayName
                    ).let { feedbackData ->
                        feedbacks.forEach {
                            // Each VirtualFeedback yields exactly one Feedback holding exactly one
                            // Answer. With three entries, for example, three Feedback objects are
                            // added, each with a single answer.
                            val feedbackRequest = Feedback(it.question.questionId, it.question.questionType, it.questionText)
                            feedbackRequest.addAnswer(Answer(it.question.answerId, it.question.answerType, it.answer, it.question.answerText))
                            feedbackData.addFeedback(feedbackRequest)
                        }
                        // visitId is checked for null above; the assertion repeats that check
                        // because the compiler does not carry it over to this property.
                        scheduleService.postFeedback(conferenceProperty.visitId!!, feedbackData)
                    }
                }
            } else {
                missingConferenceData
            }
        } else {
            missingConferenceData
        }
    }

    /**
     * An empty id short-circuits with MissingInformationError. Otherwise the service's
     * DataObserver is returned as is, with no IO scheduling added here.
     */
    override fun cancelVirtualVisit(visitId: String): DataObserver<Unit> {
        return if (visitId.isEmpty())
            Single.error<Unit>(MissingInformationError("visitId must not be empty")).subscribeForDataObs()
        else scheduleService.cancelVirtualVisit(visitId)
    }

    /**
     * Emits synchronously on subscribe and checks the camera first. A device lacking both camera
     * and microphone therefore reports NO_CAMERA; a device with a camera but no microphone reports
     * NO_MIC.
     */
    internal fun checkDeviceTech(context: Context): Completable {
        return Completable.create { emitter ->
            context.packageManager.let { pckMng ->
                // this checks for any available camera
                val hasCamera = pckMng.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                // FEATURE_MICROPHONE is only checked when a camera is present, because the camera
                // branch decides the outcome first.
                val hasMicrophone = pckMng.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)
                if (hasCamera) {
                    if (hasMicrophone) {
                        emitter.onComplete()
                    } else {
                        emitter.onError(
                            UnsupportedDeviceError(UnsupportedDeviceError.ErrorReason.NO_MIC)
                        )
                    }
                } else {
                    emitter.onError(
                        UnsupportedDeviceError(UnsupportedDeviceError.ErrorReason.NO_CAMERA)
                    )
                }
            }
        }
    }

    /**
     * The list is chosen by OS version: two permissions below Android 12, four on it or higher.
     * RxPermissions' request emits a single Boolean that is true only when all of them are
     * granted. The exception thrown in flatMapCompletable reaches subscribers as onError.
     * NeedPermissionError lists every requested permission, not just the denied ones.
     */
    private fun checkForPermission(rxPermissions: RxPermissions): Completable {
        val permissions =
            if (isAndroid12OrHigher()) permissionsForVirtualVisitAndroid12 else permissionsForVirtualVisit
        return rxPermissions.request(*permissions).flatMapCompletable { granted ->
            if (granted) {
                Completable.complete()
            } else {
                throw NeedPermissionError(*permissions)
            }
        }
    }

    /**
     * Shows the dialog immediately and returns it. The confirm button dismisses the dialog and
     * then calls onConfirm if one was given. The other button dismisses it and opens this app's
     * system details screen, located with the "package:" scheme and the context's package name.
     */
    override fun showPermissionDialog(context: Context, onConfirm: (() -> Unit)?): Dialog {
        return MaterialDialog(context).show {
            cornerRadius(res = R.dimen.material_dialog_corner_radius)
            title(R.string.dialog_permission_title)
            message(R.string.dialog_permission_body_message)
            positiveButton(R.string.dialog_permission_button_confirm) {
                it.dismiss()
                onConfirm?.invoke()
            }
            negativeButton(R.string.dialog_permission_button_appSettings) {
                it.dismiss()
                // startActivity is called on the passed context, so that context must be able to
                // start an activity.
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:${context.packageName}")
                )
                    .run { context.startActivity(this) }
            }
        }
    }

    /**
     * Both arrays begin with CAMERA and RECORD_AUDIO; the Android 12 list adds phone state and
     * Bluetooth connect on top of them.
     */
    companion object {
        /**
         * VirtualVisit Permissions names
         */
        val permissionsForVirtualVisit: Array<String> =
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        val permissionsForVirtualVisitAndroid12 =
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, PHONE_STATE_PERMISSION, BLUETOOTH_CONNECT)
    }

    /**
     * Validates in this order: patient, then visit details, then the actor if one was given. The
     * first error is emitted and building stops. Exceptions thrown inside Single.create also reach
     * onError.
     */
    internal fun scheduleVirtualVisitV9RxPatient(
        patient: Patient,
        virtualVisitDetails: VirtualVisitDetails,
        paymentMethod: PaymentMethod,
        virtualActor: Patient?,
        registerPushNotification: RegisterPushNotification?
    ): Single<Triple<String, String, Intent>> {
        return Single.create { emitter ->
            patient.validate()?.let { emitter.onError(it); return@create }
            val virtualPatient = VirtualPatient.createVirtualPatient(
                patient,
                virtualVisitDetails
            )
            virtualVisitDetails.validate()?.let { emitter.onError(it); return@create }
            // The relationship is required only for Other with a non-null actor. With Other and a
            // null actor, nothing here fails and the request is sent with no actor.
            if (virtualActor != null) {
                if (virtualVisitDetails.patientDeclaration == PatientDeclaration.Other
                    && virtualVisitDetails.actorRelationshipToPatient == null
                ) {
                    emitter.onError(MissingInformationError("actorRelationshipToPatient must be defined when patientDeclaration is different from Self"))
                    return@create
                }

                virtualActor.validate()?.let { emitter.onError(it); return@create }
            }
            // The when has no else branch, so Self and Other cover every PatientDeclaration value.
            // Self always sends a null actor, even if one was supplied.
            val requestActor = when (virtualVisitDetails.patientDeclaration) {
                PatientDeclaration.Self -> {
                    null
                }
                PatientDeclaration.Other -> {
                    when (virtualActor) {
                        is ElroRoPatient -> {
                            // Uses the first demographics link. If the list is empty, first()
                            // throws and Single.create turns that into an error.
                            VirtualPatient.createElroRoVirtualPatient(
                                virtualActor.patientGuid,
                                virtualActor.demographicsLinks.first(),
                                virtualVisitDetails.actorRelationshipToPatient
                            )
                        }
                        is EhrPatient -> {
                            VirtualPatient.createEhrVirtualPatient(
                                virtualActor,
                                virtualVisitDetails.actorRelationshipToPatient
                            )
                        }
                        else -> null // other patient types are ignored
                    }
                }
            }
            ScheduleVirtualVisitV9Request(
                billingInformation = BillingInformation(paymentMethod),
                patient = virtualPatient,
                actor = requestActor,
                virtualVisitDetails = virtualVisitDetails,
                additionalDetails = virtualVisitDetails.additionalDetails?.map {
                    AdditionalDetailsV9(it.key, it.value)
                }
            ).also {
                // Subscribes to the schedule service and passes its result or error to this
                // Single's emitter.
                scheduleService.startVirtualVisitV9Patient(it, registerPushNotification)
                    .subscribeOnIO()
                    .subscribe(
                        { pair -> emitter.onSuccess(pair) },
                        { err -> emitter.onError(err) }
                    )
            }
        }
    }

    /**
     * Same validation order as the Patient variant, except that here Other requires a non-null
     * actor. The actor is validated only for Other and is sent exactly as given, with no
     * conversion.
     */
    internal fun scheduleVirtualVisitV9Rx(
        patient: Patient,
        virtualVisitDetails: VirtualVisitDetails,
        paymentMethod: PaymentMethod,
        virtualActor: VirtualActor?,
        registerPushNotification: RegisterPushNotification?
    ): Single<Triple<String, String, Intent>> {
        return Single.create { emitter ->
            patient.validate()?.let { emitter.onError(it); return@create }
            val virtualPatient = VirtualPatient.createVirtualPatient(
                patient,
                virtualVisitDetails
            )
            virtualVisitDetails.validate()?.let { emitter.onError(it); return@create }
            if (virtualVisitDetails.patientDeclaration == PatientDeclaration.Other) {
                when (virtualActor) {
                    null -> {
                        // Fails before any request is built when the declaration is Other but no
                        // actor was supplied.
                        emitter.onError(MissingInformationError("virtualActor must not be null when patientDeclaration == Other"))
                        return@create
                    }
                    else -> {
                        virtualActor.validate()?.let { emitter.onError(it); return@create }
                    }
                }
            }
            // Exhaustive over Self and Other. For Self, any supplied actor is dropped without
            // being validated.
            val requestActor = when (virtualVisitDetails.patientDeclaration) {
                PatientDeclaration.Self -> {
                    null
                }
                PatientDeclaration.Other -> {
                    virtualActor
                }
            }
            ScheduleVirtualVisitV9RequestActor(
                billingInformation = BillingInformation(paymentMethod),
                patient = virtualPatient,
                actor = requestActor,
                virtualVisitDetails = virtualVisitDetails
            ).also {
                // Uses startVirtualVisitV9 rather than the Patient variant, because this request
                // type holds a VirtualActor and not a converted patient.
                scheduleService.startVirtualVisitV9(it, registerPushNotification)
                    .subscribeOnIO()
                    .subscribe(
                        { pair -> emitter.onSuccess(pair) },
                        { err -> emitter.onError(err) }
                    )
            }
        }
    }
}
