package org.elroro.services.virtualvisit

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity


import org.elroro.dal.DataObserver
import org.elroro.services.models.PaymentMethod
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.patient.models.Patient
import org.elroro.services.virtualvisit.models.RegisterPushNotification
import org.elroro.services.virtualvisit.models.VirtualActor
import org.elroro.services.virtualvisit.models.VirtualFeedback
import org.elroro.services.virtualvisit.models.VirtualVisitDetails
import org.elroro.services.virtualvisit.models.WaitTime
import org.elroro.services.virtualvisit.models.WaitTimeAvailability
import org.elroro.services.virtualvisit.video.models.VideoCallStatistics

/**
 * The entry point for virtual visit integration. When you integrate virtual visits,
 * you must use methods in this interface.
 */
@Suppress("unused")
interface VirtualService {

    companion object {
        /**
         * Returned by [resumeVirtualVisit] via an onActivityResult when the
         * user disconnects from a video visit they've already started.
         */
        const val VISIT_DISCONNECTED_RESULT_CODE = 100101120

        /**
         * Returned by [resumeVirtualVisit] via an onActivityResult when the
         * user successfully ends a video visit without pressing disconnect.
         */
        const val VISIT_SUCCESS_RESULT_CODE = Activity.RESULT_OK

        /**
         * Returned by [resumeVirtualVisit] via an onActivityResult when the
         * user cancels a video visit after starting.
         */
        const val VISIT_CANCELLED_RESULT_CODE = Activity.RESULT_CANCELED

        /**
         * Returned by [resumeVirtualVisit] via an onActivityResult when the
         * user has joined the video visit from a different location from the
         * one being displayed.
         */
        const val VISIT_USER_JOINED_ELSEWHERE_RESULT_CODE = 100101123

        /**
         * Returned by [resumeVirtualVisit] via an onActivityResult when the
         * provider has ended the call early
         */
        const val VISIT_DECLINED_BY_PROVIDER_RESULT_CODE = 100101122
    }

    /**
     * CreateVirtualVisit Schedules a virtual visit with default modality and qualifiers.
     *
     * @param fragment Context
     * @param patient The ElroRo Patient object
     * @param virtualVisitDetails Details of the visit itself
     * @param paymentMethod Which Payment Method to use
     * @param virtualActor The virtual vist actor, if applicable (leave null for patient actor)
     * @param registerPushNotification An argument for supplying data required
     * to register for FCM push notifications, if applicable
     */
    fun createVirtualVisit(
            fragment: Fragment,
            patient: Patient,
            virtualVisitDetails: VirtualVisitDetails,
            paymentMethod: PaymentMethod,
            virtualActor: VirtualActor? = null,
            registerPushNotification: RegisterPushNotification? = null
    ): DataObserver<Triple<String, String, Intent>>

    /**
     * CreateVirtualVisit Schedules a virtual visit with default modality and qualifiers.
     *
     * @param activity Context
     * @param patient The ElroRo Patient object
     * @param virtualVisitDetails Details of the visit itself
     * @param paymentMethod Which Payment Method to use
     * @param virtualActor The virtual vist actor, if applicable (leave null for patient actor)
     * @param registerPushNotification An argument for supplying data required
     * to register for FCM push notifications, if applicable
     */
    fun createVirtualVisit(
            activity: FragmentActivity,
            patient: Patient,
            virtualVisitDetails: VirtualVisitDetails,
            paymentMethod: PaymentMethod,
            virtualActor: VirtualActor? = null,
            registerPushNotification: RegisterPushNotification? = null
    ): DataObserver<Triple<String, String, Intent>>

    /**
     * CreateVirtualVisit Schedules a virtual visit with default modality and qualifiers.
     *
     * @param fragment Context
     * @param patient The ElroRo Patient object
     * @param virtualVisitDetails Details of the visit itself
     * @param paymentMethod Which Payment Method to use
     * @param virtualActor The virtual vist actor, if applicable (leave null for patient actor)
     * @param registerPushNotification An argument for supplying data required
     * to register for FCM push notifications, if applicable
     */
    fun createVirtualVisitWithPatientActor(
            fragment: Fragment,
            patient: Patient,
            virtualVisitDetails: VirtualVisitDetails,
            paymentMethod: PaymentMethod,
            virtualActor: Patient? = null,
            registerPushNotification: RegisterPushNotification? = null
    ): DataObserver<Triple<String, String, Intent>>

    /**
     * CreateVirtualVisit Schedules a virtual visit with default modality and qualifiers.
     *
     * @param activity Context
     * @param patient The ElroRo Patient object
     * @param virtualVisitDetails Details of the visit itself
     * @param paymentMethod Which Payment Method to use
     * @param virtualActor The virtual vist actor, if applicable (leave null for patient actor)
     * @param registerPushNotification An argument for supplying data required
     * to register for FCM push notifications, if applicable
     */
    fun createVirtualVisitWithPatientActor(
            activity: FragmentActivity,
            patient: Patient,
            virtualVisitDetails: VirtualVisitDetails,
            paymentMethod: PaymentMethod,
            virtualActor: Patient? = null,
            registerPushNotification: RegisterPushNotification? = null
    ): DataObserver<Triple<String, String, Intent>>

    /**
     * An interface which can be set to receive [VirtualEvent]s
     */
    var virtualEventListener: VirtualEventListener?

    /**
     * Retrieves the list of modalities i.e. audio, video, chat.
     * Assignment Qualifiers are required for the virtual visit workflow.
     */
    fun getModalities(): DataObserver<List<String>>

    /**
     * Internal usage
     *
     * @suppress
     */
    fun getAssignmentQualifiers(): DataObserver<List<String>>

    /**
     * Retrieves statistics for the last video call that the user has participated in.
     * Call after disconnecting from a video call.
     *
     * @see VideoCallStatistics
     * @see CallStopStatus
     */
    fun getVideoCallStatistics(): VideoCallStatistics?

    /**
     * Gets the status of the virtual visit
     * @param visitId The patient token visit ID
     */
    fun getVirtualVisitStatus(visitId: String): DataObserver<String>

    /**
     * Gets the estimated wait time in minutes for this virtual visit
     * @param visitId The patient token visit ID
     */
    fun getEstimatedWaitTime(visitId: String): DataObserver<WaitTime>

    /**
     * Retrieves the WaitTimeAvailability
     * Filter results based on optional search query parameters.
     * All Empty list and null value filters are ignored.
     *
     * @param regionCodes The list of region codes to filter by (optional, null for all or empty list)
     * @param assignmentQualifiers The list of assignment qualifiers to filter by
     * @param visitTypeNames The list of visit type names to filter by (optional, null for all or empty list)
     * @param practiceId Unique Id of the practice to be filtered by (optional, null for all )
     * @param homeMarket The matching home market if provided
     */
    fun getWaitTimeAvailability(
            regionCodes: List<String>? = null,
            assignmentQualifiers: List<String>? = null,
            visitTypeNames: List<String>? = null,
            practiceId: String? = null,
            homeMarket: String? = null
    ): DataObserver<List<WaitTimeAvailability>>

    /**
     * postFeedback posts feedback regarding completed patient visits
     * @param feedbacks post object
     * @return whether or not the request was successful
     */
    fun postFeedback(feedbacks: List<VirtualFeedback>): DataObserver<Unit>

    /**
     * Cancel the existing virtual visit. Make sure to use the same instance of
     * VirtualService to cancel the the visit - i.e. this instance should be the same
     * instance that scheduled the visit.
     * @param visitId The visit ID to cancel
     */
    fun cancelVirtualVisit(visitId: String): DataObserver<Unit>

    /**
     * Resume the visit from ready state or in-visit state.
     * @param visitId The visit ID
     * @param fragment The requesting fragment context
     * @param registerPushNotification An argument for supplying FCM push data. Note
     * that this is important to supply if you actually intend to use push notifications and
     * want to be registered for this particular device.
     * @param elroRoPatient The patient that is not necessarily in the SDK's patient service.
     *
     * If the [elroRoPatient] parameter is null, the patient will be retrieved
     * via the SDK's PatientService
     */
    fun resumeVirtualVisit(
            visitId: String,
            fragment: Fragment,
            registerPushNotification: RegisterPushNotification?,
            elroRoPatient: ElroRoPatient?
    ): DataObserver<Intent>

    /**
     * Resume the visit from ready state or in-visit state.
     * @param visitId The visit ID
     * @param activity The requesting activity context
     * @param registerPushNotification An argument for supplying FCM push data. Note
     * that this is important to supply if you actually intend to use push notifications and
     * want to be registered for this particular device.
     * @param elroRoPatient The patient that is not necessarily in the SDK's patient service.
     *
     * If the [elroRoPatient] parameter is null, the patient will be retrieved
     * via the SDK's PatientService
     */
    fun resumeVirtualVisit(
            visitId: String,
            activity: FragmentActivity,
            registerPushNotification: RegisterPushNotification?,
            elroRoPatient: ElroRoPatient?
    ): DataObserver<Intent>

    /**
     * showPermissionDialog is a convenience for use in most cases. It will check for
     * video calling permissions automatically, and will return with a dialog if the
     * permissions need to be granted. Then, the requesting
     * context needs to simply display the dialog. Feel free to write your own implementation
     * if this solution does not make sense with your design.
     *
     * @param permissionDeniedAction Optional action to take when the user denies permissions
     */
    fun showPermissionDialog(context: Context, permissionDeniedAction: Function0<Unit>? = null): Dialog

}
