/*
 * Registers or deregisters this device's push token with the PersonStore service by POSTing a JSON
 * body to the configured base URL plus REGISTRATION_PATH. Both public flows first fetch an access
 * token from AuthService, then call updateDeviceRegistrationID, which builds the request and wraps
 * OkHttp's asynchronous enqueue in a Single. Work is subscribed on the io scheduler, results are
 * observed on the main thread, and failures are retried up to RETRY_COUNT times. Both flows store
 * their subscription in the shared regDisposable field, so a newer call replaces the handle of an
 * older one. A success updates the analytics profile's notifications_ps_status.
 */
package com.bradavel.healthapp.mvvm.pushnotifications.personstore

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.bradavel.analytics.AnalyticClient
import com.bradavel.featureflag.appconfig.AppConfiguration
import com.bradavel.healthapp.mvvm.pushnotifications.PushNotificationManager
import com.bradavel.healthapp.mvvm.pushnotifications.models.PushNotificationRequest
import elroro.auth.AuthService
import elroro.dt.Schedulers
import elroro.gs.Completable
import elroro.gs.Single
import elroro.hs.Disposable
import elroro.logging3.LogManager
import elroro.o00.KoinComponent
import elroro.o00.inject
import elroro.util2.observeOnMain
import elroro.zu.Call
import elroro.zu.Callback
import elroro.zu.MediaType.Companion.toMediaType
import elroro.zu.OkHttpClient
import elroro.zu.Request
import elroro.zu.RequestBody.Companion.toRequestBody
import elroro.zu.Response
import java.io.IOException
import java.util.TimeZone
import providence.nassau.mobile.providencehealth.R

@Keep
class PersonStorePushNotificationService(
    private val context: Context,
    private val appConfiguration: AppConfiguration,
    private val authService: AuthService,
    private val pushNotificationManager: PushNotificationManager
) : KoinComponent {

    /**
     * Holds the subscription of whichever register or deregister call ran last, because both
     * methods assign it.
     */
    private var regDisposable: Disposable? = null

    /**
     * Resolved lazily through Koin the first time it is read.
     */
    private val analyticClient by inject<AnalyticClient>()

    /**
     * Returns a Completable that only starts the network work when subscribed, and completes after
     * a successful unregister call.
     */
    fun deregisterForPushNotifications(): Completable {

        // The URLs are read when this method is called, not when the Completable is subscribed.
        val urls = appConfiguration.fetchURLs()
        val baseUrl = urls.personStoreURL.baseURL

        return Completable.create { outerEmitter ->
            regDisposable = authService.fetchAccessToken()
                .flatMap { jwt ->
                    val personStoreNotificationURL =
                        "$baseUrl/$REGISTRATION_PATH"
                    // Sends STATE_UN_REGISTERED, which Gson writes as "unregistered" through its
                    // SerializedName.
                    updateDeviceRegistrationID(
                        personStoreNotificationURL,
                        jwt.accessToken,
                        okHttpClient,
                        State.STATE_UN_REGISTERED
                    )
                }
                .observeOnMain()
                .subscribeOn(Schedulers.io())
                .retry(RETRY_COUNT)
                .doOnDispose {
                    regDisposable?.dispose()
                }
                .subscribe({ response ->
                    response.close()
                    // updateDeviceRegistrationID already turns non-2xx responses into errors, so
                    // those normally arrive at the error callback below.
                    if (response.isSuccessful) {
                        LogManager.getInstance().logInfo(
                            "DeregisterForPushNotifications: PersonStore push notification de-registration successful",
                            domain = "PersonStorePushNotifications"
                        )
                        analyticClient.updateProfile {
                            // Clears the status instead of setting a value, so the profile no
                            // longer reports a registration.
                            notifications_ps_status = null
                        }
                        outerEmitter.onComplete()
                    } else {
                        LogManager.getInstance().logError(
                            message = "DeregisterForPushNotifications: PersonStore push notification de-registration failed with error: ${response.code}",
                            domain = "PersonStorePushNotifications"
                        )
                        val e = Exception("PersonStorePushNotificationService: DeregisterForPushNotifications: PersonStore Push notification de-registration Failed: ${response.code}")
                        outerEmitter.onError(e)
                    }
                }, {
                    // Runs once the retries are used up, with either the IOException from OkHttp
                    // or the Throwable carrying the HTTP status code.
                    LogManager.getInstance().logError(
                        message = "DeregisterForPushNotifications: PersonStore push notification de-registration failed with error: ${it::class.simpleName}",
                        domain = "PersonStorePushNotifications",
                        throwable = it
                    )
                    outerEmitter.onError(it)
                })

        }
    }

    /**
     * Fire-and-forget: it subscribes immediately and returns nothing, so the caller cannot observe
     * success or failure.
     */
    fun registerForPushNotifications() {
        val urls = appConfiguration.fetchURLs()
        val baseUrl = urls.personStoreURL.baseURL

        regDisposable = authService.fetchAccessToken()
            .flatMap { jwt ->
                val personStoreNotificationURL =
                    "$baseUrl/$REGISTRATION_PATH"
                updateDeviceRegistrationID(
                    personStoreNotificationURL,
                    jwt.accessToken,
                    okHttpClient,
                    State.STATE_REGISTERED
                )
            }
            .observeOnMain()
            .subscribeOn(Schedulers.io())
            .retry(RETRY_COUNT)
            .doOnDispose {
                regDisposable?.dispose()
            }
            .subscribe({ response ->
                response.close()
                if (response.isSuccessful) {
                    LogManager.getInstance().logInfo(
                        "RegisterForPushNotifications: PersonStore push notification registration successful",
                        domain = "PersonStorePushNotifications"
                    )
                    analyticClient.updateProfile {
                        notifications_ps_status = "Registered"
                    }
                } else {
                    LogManager.getInstance().logError(
                        message = "RegisterForPushNotifications: PersonStore Push notification registration failed with error: ${response.code}",
                        domain = "PersonStorePushNotifications"
                    )
                    throw Exception("PersonStorePushNotificationService: Register Request Failed with code: ${response.code}")
                }
            }, {
                // Errors are only logged here and are not passed back to any caller.
                LogManager.getInstance().logError(
                    message = "RegisterForPushNotifications: PersonStore Push notification registration failed with error: ${it::class.simpleName}",
                    domain = "PersonStorePushNotifications",
                    throwable = it
                )
            })
    }

    /**
     * Builds a POST carrying the device token, default time zone, brand and state, and emits the
     * open Response only for 2xx codes.
     */
    fun updateDeviceRegistrationID(
        personStoreNotificationURL: String,
        personStoreAccessToken: String,
        httpClient: OkHttpClient,
        state: State
    ): Single<Response> {

        // A null brand in the configuration falls back to the lowercased brand_name string
        // resource.
        var brand = appConfiguration.fetchURLs().personStoreURL.brand
        if (brand === null) {
            brand = context.resources.getString(R.string.brand_name).lowercase()
        }
        val deviceToken = pushNotificationManager.token
        // Gives the zone ID, for example "Europe/Berlin", not an offset.
        val timeZone = TimeZone.getDefault().id
        val pushNotificationRequest =
            PushNotificationRequest(deviceToken, timeZone, brand = brand, state = state)
        val mediaType = "application/json".toMediaType()
        // The Authorization header becomes "Bearer " followed by the token, for example "Bearer
        // abc123".
        val registrationRequest = Request.Builder()
            .url(personStoreNotificationURL)
            .post(
                Gson().toJson(pushNotificationRequest)
                    .toRequestBody(mediaType)
            )
            .header(HEADER_CONTENT_TYPE, mediaType.toString())
            .header(HEADER_AUTHORIZATION, "$BEARER_PREFIX $personStoreAccessToken")
            .build()
        // The request is built once, outside create, so each subscription to this Single enqueues
        // a new call with the same URL, body and token.
        return Single.create { emitter ->
            httpClient.newCall(registrationRequest).enqueue(object :
                Callback {
                override fun onFailure(call: Call, e: IOException) {
                    emitter.onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful) {
                        // The body stays open on success, so the subscriber must close it, as both
                        // callers do.
                        emitter.onSuccess(response)
                    } else {
                        // Closed here because this response is not passed on.
                        response.close()
                        emitter.onError(Throwable("PersonStorePushNotificationService: PersonStore Token registration with state $state error: ${response.code}"))
                    }
                }
            })
        }
    }

    /**
     * One client is created with the service and reused for every call, passed in explicitly by
     * both public methods.
     */
    internal val okHttpClient = OkHttpClient()

    /**
     * Gson serializes these as "registered" and "unregistered" in the request body.
     */
    enum class State {
        @SerializedName("registered")
        STATE_REGISTERED,

        @SerializedName("unregistered")
        STATE_UN_REGISTERED
    }

    companion object {
        internal const val HEADER_AUTHORIZATION = "Authorization"
        internal const val HEADER_CONTENT_TYPE = "Content-Type"
        internal const val CONTENT_TYPE_JSON = "application/json"
        internal const val BEARER_PREFIX = "Bearer"
        /**
         * Appended after a slash, so a base URL of "base" gives "base/device-registrations", and a
         * base URL that ends in a slash gives a double slash.
         */
        internal const val REGISTRATION_PATH = "device-registrations"
        /**
         * retry(3) resubscribes up to three times, allowing four attempts in all. Each retry runs
         * the whole chain again, including the token fetch and the request build.
         */
        internal const val RETRY_COUNT = 3L
        const val PERSON_STORE_PUSH_NOTIFICATION_ID = 1234
        const val PERSON_STORE_PUSH_NOTIFICATION_CHANNEL_ID: String = "person_store_notifications"
    }
}
