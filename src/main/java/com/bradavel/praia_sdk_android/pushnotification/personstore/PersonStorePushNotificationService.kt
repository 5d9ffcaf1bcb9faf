/*
 * Registers and deregisters this device's push token with a PersonStore backend. Both paths fetch
 * a PersonStore access token from AuthService and map it through a mapper into
 * updateDeviceRegistrationID. That method sends an authenticated JSON PUT to the
 * device-registrations endpoint, and the request differs between the two paths only in its state
 * value. Registration runs as a fire-and-forget subscription that only logs and records an
 * analytics property. Deregistration is wrapped in a Completable, so callers learn whether it
 * succeeded. Both paths store their subscription in the shared regDisposable field.
 */
package com.bradavel.praia_sdk_android.pushnotification.personstore

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.models.AccountPropertyType
import com.bradavel.praia_sdk_android.analytics.models.PraiaUserProperty
import com.bradavel.praia_sdk_android.dal.exts.withDalDefaults
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.pushnotification.PushNotificationManager
import com.bradavel.praia_sdk_android.pushnotification.models.PushNotificationRequest
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.auth.sso.models.PersonStoreAccessToken
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.util.TimeZone
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

@Keep
class PersonStorePushNotificationService(private val context: Context,
                                                  private val appConfiguration: AppConfiguration,
                                                  private val authService: AuthService,
                                                  private val pushNotificationManager: PushNotificationManager) : KoinAware {


    companion object {
        internal const val HEADER_AUTHORIZATION = "Authorization"
        internal const val BEARER_PREFIX = "Bearer"
        internal const val REGISTRATION_PATH = "device-registrations"
        internal const val HEADER_CONTENT_TYPE = "Content-Type"
        internal const val CONTENT_TYPE_JSON = "application/json"
        internal const val PERSON_STORE_PUSH_NOTIFICATION_CHANNEL_ID = "person_store_notifications"
        internal const val PERSON_STORE_PUSH_NOTIFICATION_ID = 1234
        /**
         * retry resubscribes the whole chain, so each of up to three retries also asks AuthService
         * for a token again.
         */
        internal const val RETRY_COUNT = 3L
    }

    /**
     * Shared by register and deregister; starting either one overwrites the subscription the other
     * stored.
     */
    private var regDisposable : Disposable? = null
    private val okHttpClient = OkHttpClient()

    /**
     * Gson writes these constants as "registered" and "unregistered" in the request body, because
     * of their SerializedName values.
     */
    enum class State {
        @SerializedName("registered")
        STATE_REGISTERED,
        @SerializedName("unregistered")
        STATE_UN_REGISTERED
    }

    fun registerForPushNotifications() {

        appConfiguration.fetchURLs().personStoreURL.baseURL.let{

            // The chain maps the token to a PUT through RegisterMapper and runs the subscription
            // on the io scheduler. After the retries are used up, the last error reaches
            // RegisterErrorConsumer, and nothing is returned to the caller.
            var disposable: Disposable? = null
            disposable = authService.fetchPersonStoreToken()
                    .flatMap (RegisterMapper(it, this))
                    .withDalDefaults()
                    .subscribeOn(Schedulers.io())
                    .retry(RETRY_COUNT)
                    .doFinally { disposable?.dispose() }
                    .subscribe(RegisterResponseConsumer, RegisterErrorConsumer)
            regDisposable = disposable
        }
    }

    /**
     * The Completable is cold: no token is fetched and no request is sent until it is subscribed,
     * and each subscription starts a new chain.
     */
    fun deregisterForPushNotifications() : Completable =
            appConfiguration.fetchURLs().personStoreURL.baseURL.let {

                Completable.create { emitter ->
                    regDisposable = authService.fetchPersonStoreToken()
                            .flatMap (DeregisterMapper(it, this))
                            .withDalDefaults()
                            .subscribeOn(Schedulers.io())
                            .retry(RETRY_COUNT)
                            .doFinally { regDisposable?.dispose() }
                            .subscribe(DeregisterResponseConsumer(emitter), DeregisterErrorConsumer(emitter))
                }
            }

    /**
     * Called by both mappers; the same URL, token, brand and time zone are sent, and only state
     * tells registering from deregistering.
     */
    fun updateDeviceRegistrationID(personStoreNotificationURL:String, personStoreAccessToken : String, httpClient: OkHttpClient, state: State) : Single<Response> {

        // The brand from the fetched configuration takes precedence; without it, the lowercased
        // brand_name string resource is used.
        val brand = appConfiguration.fetchURLs().personStoreURL.brand ?: context.resources.getString(R.string.brand_name).lowercase()
        val deviceRegistrationToken = pushNotificationManager.getStoredToken()
        // The JVM default time-zone id, such as "America/New_York", is sent with the token.
        val timeZone = TimeZone.getDefault().id

        val pushNotificationRequest = PushNotificationRequest(deviceRegistrationToken, timeZone, brand = brand, state = state)
        val mediaType = CONTENT_TYPE_JSON.toMediaType()

        val request =  Request.Builder()
                .url(personStoreNotificationURL)
                .put(Gson().toJson(pushNotificationRequest).toRequestBody(mediaType))
                .addHeader(HEADER_CONTENT_TYPE, mediaType.toString())
                .addHeader(HEADER_AUTHORIZATION, "$BEARER_PREFIX $personStoreAccessToken")
                .build()

        // The call is enqueued only on subscription, so every retry resubscription sends a fresh
        // HTTP call; results arrive on OkHttp's callback thread.
        return Single.create { call ->
            httpClient.newCall(request).enqueue(RequestCallback(call, state))
        }
    }

    private class RegisterMapper(private val baseUrl : String, private val service: PersonStorePushNotificationService) : Function<PersonStoreAccessToken, SingleSource<Response>> {
        override fun apply(t: PersonStoreAccessToken): SingleSource<Response> {

            val accessToken = t.accessToken
            // A base URL "…/ps" becomes "…/ps/device-registrations".
            val url = "$baseUrl/$REGISTRATION_PATH"

            return service.updateDeviceRegistrationID(url, accessToken, service.okHttpClient, State.STATE_REGISTERED)
        }

    }

    private object RegisterResponseConsumer : Consumer<Response> {

        override fun accept(t: Response) {
            handleResponse(t)
        }

        private fun handleResponse(t: Response) {

            // An exception thrown from a subscribe success consumer goes to RxJava's global error
            // handler, not to RegisterErrorConsumer.
            if (!t.isSuccessful)  {

                LogManager.instance.e(message = "RegisterForPushNotifications: PersonStore Push notification registration failed with error: ${t.code}", tag = "PersonStorePushNotifications")
                throw Exception("PersonStorePushNotificationService: Register Request Failed with code: ${t.code}")

            } else {

                LogManager.instance.i( message = "RegisterForPushNotifications: PersonStore push notification registration successful", tag = "PersonStorePushNotifications" )
                // Records the PersonStore notification status as "Registered"; deregistration
                // later resets it to an empty string.
                AnalyticsTracker.append(PraiaUserProperty(name = "notifications_ps_status", value = "Registered", type = AccountPropertyType.NOTIFICATIONS_PS_STATUS))
            }
        }
    }

    private object RegisterErrorConsumer : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(throwable: Throwable) {

            // Only the exception's simple class name goes into the message; the throwable itself
            // is passed along for the log.
            LogManager.instance.e(throwable = throwable,message = "RegisterForPushNotifications: PersonStore Push notification registration failed with error: ${throwable::class.simpleName}", tag = "PersonStorePushNotifications")
        }
    }

    private class DeregisterMapper(private val baseUrl : String, private val service: PersonStorePushNotificationService) : Function<PersonStoreAccessToken, SingleSource<Response>> {
        override fun apply(t: PersonStoreAccessToken): SingleSource<Response> {
            val accessToken = t.accessToken
            val url = "$baseUrl/${PersonStorePushNotificationService.REGISTRATION_PATH}"

            return service.updateDeviceRegistrationID(url, accessToken, service.okHttpClient, State.STATE_UN_REGISTERED)
        }
    }

    /**
     * Each instance is bound to one Completable emitter and settles it once, with either
     * onComplete or onError.
     */
    private class DeregisterResponseConsumer(val emitter: CompletableEmitter) : Consumer<Response> {

        override fun accept(t: Response) {
            handleResponse(t)
        }

        private fun handleResponse(t: Response) {

            if (!t.isSuccessful) {

                LogManager.instance.e(message = "DeregisterForPushNotifications: PersonStore push notification de-registration failed with error: ${t.code}", tag = "PersonStorePushNotifications")
                val exception = Exception("PersonStorePushNotificationService: DeregisterForPushNotifications: PersonStore Push notification de-registration Failed: ${t.code}")
                emitter.onError(exception)

            } else {

                LogManager.instance.i( message = "DeregisterForPushNotifications: PersonStore push notification de-registration successful", tag = "PersonStorePushNotifications" )
                // An empty value clears the "Registered" status that registration set.
                AnalyticsTracker.append(PraiaUserProperty(name = "notifications_ps_status", value = "", type = AccountPropertyType.NOTIFICATIONS_PS_STATUS))
                return emitter.onComplete()
            }
        }
    }

    private class DeregisterErrorConsumer(private val emitter: CompletableEmitter) : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            handleError(t)
        }

        private fun handleError(throwable: Throwable) {

            LogManager.instance.e(throwable = throwable,message = "DeregisterForPushNotifications: PersonStore push notification de-registration failed with error: ${throwable::class.simpleName}", tag = "PersonStorePushNotifications")
            // Forwarding the error lets whoever subscribed to deregisterForPushNotifications see
            // the failure.
            emitter.onError(throwable)
        }
    }

    private class RequestCallback(private val emitter : SingleEmitter<Response>, private val state: State) : Callback {
        override fun onFailure(call: Call, e: IOException) {
            // Network failures become errors of the Single, which the outer retry then
            // resubscribes.
            emitter.onError(e)
        }

        override fun onResponse(call: Call, response: Response) {
            // Non-2xx codes are turned into errors here, so retry also covers HTTP failures, and
            // the status code is put into the message.
            response.close()
            when (response.isSuccessful) {

                true -> emitter.onSuccess(response)
                else -> emitter.onError(Throwable("PersonStorePushNotificationService: PersonStore Token registration with state $state error: ${response.code}"))
            }

        }
    }
}
