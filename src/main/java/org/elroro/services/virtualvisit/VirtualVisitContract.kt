/*
 * Declares the virtual visit REST endpoints as a Retrofit service interface, for which Retrofit
 * builds the implementation at runtime. Calls that return data give a Single that emits one parsed
 * body or an error. Calls that only need to succeed give a Completable. Nothing is sent until the
 * returned Single or Completable is subscribed. The endpoints mix API versions 6, 8 and 9 under
 * one base URL.
 */
package org.elroro.services.virtualvisit

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import org.elroro.services.internalservices.schedule.models.PatientToken
import org.elroro.services.internalservices.schedule.models.VisitSummary
import org.elroro.services.virtualvisit.models.AssignmentQualifierResponse
import org.elroro.services.virtualvisit.models.FeedbackData
import org.elroro.services.virtualvisit.models.RegisterPushNotificationsRequest
import org.elroro.services.virtualvisit.models.ScheduleVirtualVisitV9Request
import org.elroro.services.virtualvisit.models.ScheduleVirtualVisitV9RequestActor
import org.elroro.services.virtualvisit.models.ScheduleVirtualVisitV9Response
import org.elroro.services.virtualvisit.models.VirtualEventActionDto
import org.elroro.services.virtualvisit.models.VirtualVisitModalityResponse
import org.elroro.services.virtualvisit.models.WaitTime
import org.elroro.services.virtualvisit.models.WaitTimeAvailability
import org.elroro.services.virtualvisit.models.WaitingRoomEvents
import org.elroro.services.virtualvisit.video.models.signaling.PatientMessageData

interface VirtualVisitContract {

    /**
     * Returns a Completable because only success or failure of the post matters. Retrofit
     * URL-encodes visitId into the path.
     */
    @POST("/api/6/visit/{visitId}/feedback")
    fun postFeedback(
            @Path("visitId") visitId: String,
            @Body request: FeedbackData
    ): Completable

    @GET("/api/9/visits/{visitId}/waittime")
    fun getEstimatedWaitTime(@Path("visitId") visitId: String): Single<WaitTime>

    /**
     * Retrofit leaves out any query parameter whose argument is null. Each list adds one parameter
     * per element, so regionCodes = [A, B] sends regionCodes=A&regionCodes=B, and an empty list
     * adds nothing.
     */
    @GET("/api/9/regions/waittimes")
    fun getWaitTimeAvailability(
            @Query("regionCodes") regionCodes: List<String>?,
            @Query("assignmentQualifiers") assignmentQualifiers: List<String>?,
            @Query("visitTypeNames") visitTypeNames: List<String>?,
            @Query("practiceId") practiceId: String?,
            @Query("homeMarket") homeMarket: String?
    ): Single<List<WaitTimeAvailability>>

    @GET("/api/9/assignmentqualifiers")
    fun getAssignmentQualifiers(): Single<List<AssignmentQualifierResponse>>

    /**
     * This method and the next one post to the same path and differ only in body type. The JSON
     * shape of the request is therefore the only thing that tells them apart.
     */
    @POST("api/9/visits")
    fun scheduleVirtualVisitV9Patient(@Body scheduleVirtualVisitV9Request: ScheduleVirtualVisitV9Request):
            Single<ScheduleVirtualVisitV9Response>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's own path. The
     * paths that start with "/" resolve from the host root instead.
     */
    @POST("api/9/visits")
    fun scheduleVirtualVisitV9(@Body scheduleVirtualVisitV9Request: ScheduleVirtualVisitV9RequestActor):
            Single<ScheduleVirtualVisitV9Response>

    @GET("/api/9/modalities")
    fun getModalities(): Single<List<VirtualVisitModalityResponse>>

    @GET("/api/9/visits/{visitId}/summary")
    fun getVisitSummary(@Path("visitId") visitId: String): Single<VisitSummary>

    @POST("/api/8/visits/virtual/{visitId}/waitingRoomEvents")
    fun postWaitingRoomEvents(
            @Path("visitId") visitId: String,
            @Body waitingRoomEvents: WaitingRoomEvents
    ): Completable

    @GET("/api/6/visit/{visitID}/token/{sessionID}")
    fun getPatientTokenForSession(
            @Path("visitID") visitId: String,
            @Path("sessionID") sessionId: String
    ): Single<PatientToken>

    @POST("/api/6/visit/{visitID}/chat/{sessionID}")
    fun saveChatMessage(
            @Path("visitID") visitID: String,
            @Path("sessionID") sessionID: String,
            @Body instantMessageData: PatientMessageData
    ): Completable

    /**
     * Both path segments are caller-supplied strings that are encoded into the URL.
     */
    @POST("/api/6/mobile/app/{platformApplicationName}/platform/{platform}/devices")
    fun registerDeviceForPushNotifications(
            @Path("platformApplicationName") platformApplicationName: String,
            @Path("platform") platform: String,
            @Body registerPushNotification: RegisterPushNotificationsRequest
    ): Completable

    /**
     * Each event is posted as one DTO per call, with no batching.
     */
    @POST("/api/9/visits/events")
    fun sendEvent(@Body event: VirtualEventActionDto): Completable
}
