/*
 * Keeps one hidden background WebView logged into the web server for the current user, patient and
 * encounter, so that direct URLs can be used. Companion calls turn login, context switches,
 * encounter syncs and cleanups into events on a WebSessionEventQueue. The queue runs them one at a
 * time in a coroutine job and notifies listeners once it is empty. Each event loads a login-token,
 * direct or logout URL in a fresh WebView, then waits on a CompletableDeferred that the WebView
 * client completes on a known final page, an error or a timeout. A successful setup stores the
 * SessionContext and logout URL and starts a keep-alive chain on the main looper. onLoginStart
 * must create the singleton before any other companion call.
 */
package com.brivitra.patientengagement.core.mychartweb

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.brivitra.patientengagement.core.component.ComponentAPIKey
import com.brivitra.patientengagement.core.component.ComponentAPIProvider
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI
import com.brivitra.patientengagement.core.component.util.applicationApi
import com.brivitra.patientengagement.core.extensions.removeAllButLast
import com.brivitra.patientengagement.core.mychartweb.cache.WebViewDeepCache
import com.brivitra.patientengagement.core.session.EncounterContext
import com.brivitra.patientengagement.core.session.OrganizationContext
import com.brivitra.patientengagement.core.session.PatientContext
import com.brivitra.patientengagement.core.session.SupportedFeature
import com.brivitra.patientengagement.core.session.UserContext
import com.brivitra.patientengagement.core.utilities.WebUtil
import com.brivitra.patientengagement.core.utilities.guard
import com.brivitra.patientengagement.core.webservice.annotation.UrlType
import java.io.ByteArrayInputStream
import java.lang.ref.WeakReference
import java.util.LinkedList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * This class manages the logged in and navigating session for WebView services.
 */
class WebSessionManager private constructor() {

    /** This represents the context of a WebView session in a web server */
    data class SessionContext(val user: UserContext, val patient: PatientContext?, val encounter: EncounterContext?)

    /** This is a representation of a URL to load, and any POST data or HTTP headers needed */
    class WebSessionUrlRequest(val url:String, val postDataForSso:ByteArray? = null, val httpHeaders:Map<String,String> = HttpHeaderFieldsManager.getInstance().getAllHttpHeaderFields())

    /**
     * The session the background WebView is logged into; null means there is no web session. It is
     * set by updateCurrentSessionInternal and reset by clearCurrentSessionState or the debug
     * clear.
     */
    private var currentContext:SessionContext? = null
    /**
     * Logout redirect URL fetched by setUpLogout for the current context. clearCurrentSessionState
     * uses its domain to clear cookies, and cleanUpCurrentWebSession loads it as is when present.
     */
    private var logoutRequest:String? = null

    /**
     * Application context held weakly for the keep-alive runnable, which needs a context to queue
     * its event without keeping one alive.
     */
    private var weakContext:WeakReference<Context>?=null

    /**
     * The only background WebView. setupWebViewReference stops and destroys the previous one
     * before replacing it, so at most one load is in flight.
     */
    private var webViewReference: WebView? = null

    // The handler responsible for running keep alive events
    private val handler = Handler(Looper.getMainLooper())

    /** Whether the client login has not completed yet. Queue complete listeners are not notified right away until it has */
    private var isAwaitingLoginComplete = true

    /**
     * One queue per manager. onLoginStart replaces the manager, and with it any pending events and
     * listeners of the old queue.
     */
    private val eventQueue = WebSessionEventQueue()

    /**
     * Returns whether the given user or patient differs from the current session
     */
    private fun isNewContext(newUserContext: UserContext?, newPatientContext: PatientContext?): Boolean {
        val sessionContext = this.currentContext
        // A null new user counts as the same only when no session user is stored either, and the
        // patient follows the same rule. Example: a session with user U and patient P, checked
        // against U with a null patient, gives isSameContext false, so the method returns true.
        val isSameUser = if (newUserContext != null) {
            newUserContext.isSameUser(sessionContext?.user)
        } else {
            sessionContext?.user == null
        }

        val isSameContext = isSameUser && if (newPatientContext != null) {
            newPatientContext.isSamePatient(sessionContext?.patient)
        } else {
            sessionContext?.patient == null
        }

        return !isSameContext
    }

    /**
     * Returns whether the given user, patient or encounter differs from the current session
     */
    private fun isNewContext(newUserContext: UserContext?, newPatientContext: PatientContext?, newEncounterContext: EncounterContext?): Boolean {
        // The encounter only matters once user and patient match. A null new encounter equals the
        // session only when the session has no encounter, so dropping an encounter counts as a
        // change.
        if (isNewContext(newUserContext, newPatientContext)) {
            return true
        }

        val sessionContext = this.currentContext
        val isSameEncounter = if (newEncounterContext != null) {
            newEncounterContext.isSameEncounter(sessionContext?.encounter)
        } else {
            sessionContext?.encounter == null
        }

        return !isSameEncounter
    }

    /**
     * Runs an event on a background webview
     * @param event The event to run
     */
    private suspend fun runEvent(context: Context, event: WebSessionEvent):Boolean {
        // Each event maps to one suspend step whose Boolean becomes the chain result. A false
        // return makes startNextEvent stop running queued events. CLEANUP_SESSION and
        // LOGOUT_CLEANUP_SESSION do the same work here; they differ only in how addEventAsync and
        // queueEvent treat them.
        return when (event.eventType) {
            WebSessionEvent.SessionEventType.INIT_SESSION -> setupSessionForPatient(context, event.userContext, event.patientContext, event.encounterContext)
            WebSessionEvent.SessionEventType.SWITCH_CONTEXT -> onSessionChanged(context, event.userContext, event.patientContext, event.encounterContext)
            WebSessionEvent.SessionEventType.CLEANUP_SESSION,
            WebSessionEvent.SessionEventType.LOGOUT_CLEANUP_SESSION -> cleanUpCurrentWebSession(context, event.userContext, event.patientContext, event.encounterContext,false)
            WebSessionEvent.SessionEventType.KEEP_ALIVE -> keepAlivePing(context, event.userContext, event.patientContext, event.encounterContext)
            WebSessionEvent.SessionEventType.SET_UP_LOGOUT -> setUpLogout(event.userContext, event.patientContext, event.encounterContext)
            WebSessionEvent.SessionEventType.CLEAR_SESSION_CONTEXT -> clearCurrentSessionState()
            WebSessionEvent.SessionEventType.SYNCHRONIZE_SESSION_CONTEXT -> updateCurrentSessionInternal(context, event.userContext, event.patientContext, event.encounterContext)
            WebSessionEvent.SessionEventType.SYNCHRONIZE_ENCOUNTER_CONTEXT -> updateCurrentSessionEncounterInternal(context, event.userContext, event.patientContext, event.encounterContext)
        }
    }

    /**
     * Called when the session is changed
     * @param newUserContext The context for the new user
     * @param newPatientContext The context for the new patient
     * @param newEncounterContext The context for the newly selected encounter
     */
    private suspend fun onSessionChanged(context: Context,
                                         newUserContext: UserContext,
                                         newPatientContext: PatientContext?,
                                         newEncounterContext: EncounterContext?):Boolean{
        // Short-circuit this if we somehow swap to the same user, patient, and encounter
        if(guard(isNewContext(newUserContext, newPatientContext, newEncounterContext)) != null){
            // The same user, patient and encounter leave the session as it is and still report
            // success, so the queue keeps going.
            return true
        }

        // Otherwise treat this as switching the patient with an encounter selected
        return setupSessionForPatient(context, newUserContext, newPatientContext, newEncounterContext)
    }

    /**
     * Stores the given contexts as the current session, fetches the logout request for it
     * and restarts the keep alive events.
     * @return true once the session context is up to date
     */
    private suspend fun updateCurrentSessionInternal(context: Context,
                                                     newUserContext: UserContext,
                                                     newPatientContext: PatientContext?,
                                                     newEncounterContext: EncounterContext?, considerContextAsEncounterWhenNull:Boolean = true):Boolean{
        var updatedEncounterContext = newEncounterContext

        // Fall back to the patient or user context when either of them is also an EncounterContext
        if (considerContextAsEncounterWhenNull) {
            // Example: with a null encounter and a patient context that is also an
            // EncounterContext, that patient object is stored and compared as the encounter. With
            // the flag false, as for encounter syncs, the given encounter is taken exactly, even
            // when null.
            updatedEncounterContext = newEncounterContext ?: newPatientContext as? EncounterContext ?: newUserContext as? EncounterContext
        }

        // With the fallback on and still no encounter, only user and patient decide, so a stored
        // session encounter is left out of the comparison. Otherwise the encounter must match too.
        val isNewSessionContext = if(considerContextAsEncounterWhenNull && updatedEncounterContext == null){
               isNewContext(newUserContext, newPatientContext)
           }else {
               isNewContext(newUserContext, newPatientContext, updatedEncounterContext)
        }

        // No need to continue if the context does not actually change for this event
        if (guard(isNewSessionContext) != null) {
            return true
        }

        // Cached direct URLs were requested for the old context, so they are dropped before the
        // new context is stored.
        WebSessionMode.clearCachedDirectUrls()

        currentContext = SessionContext(newUserContext,
                newPatientContext,
                updatedEncounterContext)

        // Nulled before setUpLogout because that method skips its work whenever a logout URL is
        // already stored. This forces a new one to be fetched for the new context.
        logoutRequest = null

        // The setUpLogout result is not used, so this method reports true even when no logout URL
        // was fetched. Keep-alive restarts, so the first ping comes one full interval after this
        // update.
        setUpLogout(newUserContext, newPatientContext, updatedEncounterContext)
        startKeepAliveEvents(context)

        return true
    }

    /**
     * Applies an encounter change only while the user and patient stay the same. On a match it
     * delegates with the encounter fallback off, so a null encounter is stored as null. A null
     * patient never matches here. Any mismatch clears the session and returns false, which stops
     * the queue.
     */
    private suspend fun updateCurrentSessionEncounterInternal(context:Context,
                                                              newUserContext: UserContext,
                                                              newPatientContext: PatientContext?,
                                                              newEncounterContext: EncounterContext?):Boolean{
        val sessionContext = this.currentContext

        // Only the encounter may change here, the user and patient must stay the same
        val isSameContext = newUserContext.isSameUser(sessionContext?.user) && newPatientContext?.isSamePatient(sessionContext?.patient) == true

        if(guard(isSameContext) == null) {
            return updateCurrentSessionInternal(context, newUserContext, newPatientContext, newEncounterContext, false)
        }

        // A different user or patient can't be synchronized, so clear the current session state
        clearCurrentSessionState()
        return false
    }

    /**
     * Fetches the logout redirect URL through requestMyChartUrlAsync in LOGOUT mode and stores it.
     * Nothing is fetched, and false is returned, unless the app is fully authenticated, client
     * logout hasn't started and no logout URL is stored yet. As a SET_UP_LOGOUT event, that false
     * stops the queue.
     */
    private suspend fun setUpLogout(newUserContext: UserContext, newPatientContext: PatientContext?, newEncounterContext: EncounterContext?):Boolean {
        // Don't try to set-up web for IUser that isn't fully authenticated.
        // Also, don't set-up if logoutRequest is already set
        val api = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)
        if(guard((api?.isFullyAuthenticated ?: false) && !clientLogoutStarted && logoutRequest == null) != null){
            return false
        }

        // If we reach here, generate the logout based off the new context and store the result
        // so we don't need to do it again.
        val logoutArgs = MyChartWebArgs(newUserContext, newPatientContext, newEncounterContext, WebSessionMode.LOGOUT.mode, null)
        // A null response or null redirectURL leaves logoutRequest null and yields false.
        val logoutReq = WebSessionWebServiceAPI.requestMyChartUrlAsync(logoutArgs)
        val redirectUrl = logoutReq?.redirectURL

        return if(redirectUrl != null){
            logoutRequest = redirectUrl
            true
        }else{
            false
        }
    }

    /**
     * Sets up a web session for the given contexts
     */
    private suspend fun setupSessionForPatient(context: Context, newUserContext: UserContext, newPatientContext: PatientContext?, newEncounterContext: EncounterContext?):Boolean {
        // The steps run in order: state is cleared, then the login runs in INIT_MODE without
        // direct URLs, so getWebRequestToLoad asks for a login token. Only a successful load leads
        // to the new context being stored.
        try {
            // Before doing anything, clear the state of the previous session
            clearCurrentSessionState()

            // Log the background WebView in with a login token
            val result = fireBackgroundWebView(context, newUserContext, newPatientContext, newEncounterContext, WebSessionMode.INIT_MODE, false)

            if(guard(result) != null){
                // For a patient with a REL_ID account, load the full feature access information
                val patient = newPatientContext?.patient
                if(patient != null && patient.accountIdType == IAuthenticationComponentAPI.IDType.REL_ID){
                    val api = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.Authentication, IAuthenticationComponentAPI::class.java)
                    api?.getFullFeatureAccessInformation(context, null)
                }
                // After a failed login the state is cleared a second time, leaving no context,
                // logout URL or keep-alive. The false return stops the queue.
                clearCurrentSessionState()

                return false
            }

            // Otherwise, store the new session context
             return updateCurrentSessionInternal(context, newUserContext, newPatientContext, newEncounterContext)
        } catch (ex: Exception) {
            // If all hope is lost, clear the current session to avoid bad states.
            clearCurrentSessionState()
        }

        // Reached only after an exception. The session state was cleared above.
        return false
    }

    /**
     * Deletes the session for the current user/patient.
     * This is commonly completed when you switch users/patients and that context is not needed anymore.
     */
    internal suspend fun clearCurrentSessionState(): Boolean {
        // Cookies are cleared for the domain of logoutRequest, so it has to be read before it is
        // nulled. Stopping keep-alive and dropping cached direct URLs leaves nothing tied to the
        // old context. The result is always true, so a CLEAR_SESSION_CONTEXT event never stops the
        // queue.
        currentContext = null

        clearCookiesForDomain(logoutRequest)
        logoutRequest = null
        stopKeepAliveEvents()
        WebSessionMode.clearCachedDirectUrls()

        return true
    }

    /**
     * Clears the cookies of the domain of the given url through [IMyChartRefComponentAPI.clearCookiesInDomain].
     * Without a domain, all cookies of the background browser are removed.
     * @param url the url to clear cookies from
     */
    private suspend fun clearCookiesForDomain(url: String?) {
        val domain = WebUtil.getDomainFromUrl(url)
        val component = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI::class.java)
        if(domain != null) {
            component?.clearCookiesInDomain(domain, true)
        }else{
            // removeAllCookies reports completion through a callback. suspendCoroutine holds this
            // coroutine until the removal is done, so the next queued event can't start while the
            // removal is still running.
            suspendCoroutine<Unit> { continuation ->
                CookieManager.getInstance().removeAllCookies {
                    continuation.resume(Unit)
                }
            }
        }
    }

    /**
     * Fires the keep alive requests in the background to keep the current session alive
     * @return a boolean whether KeepAlive was successful or not
     */
    private suspend fun keepAlivePing(context: Context, newUserContext: UserContext, newPatientContext: PatientContext?, newEncounterContext: EncounterContext?):Boolean{
        // Without a stored session there is nothing to keep alive. This false also ends the
        // keep-alive chain, since only a successful ping schedules the next one.
        if(guard(hasSessionSetUp()) != null)
            return false

        try {
            // Both pings use direct URLs and reuse the mode's cached URL when there is one. A
            // WebView timeout surfaces here as TimeoutException from the deferred and lands in the
            // catch below.
            val keepAlive = fireBackgroundWebView(context, newUserContext, newPatientContext, newEncounterContext, WebSessionMode.KEEP_ALIVE, true)
            val keepAliveAsp = fireBackgroundWebView(context, newUserContext, newPatientContext, newEncounterContext, WebSessionMode.KEEP_ALIVE_ASP, true)

            // Both pings have to succeed, otherwise the session has timed out
            if(guard(keepAlive && keepAliveAsp) != null)
                throw TimeoutException()

            // Success reschedules the runnable, so pings repeat every KEEPALIVE_PING only while
            // they keep succeeding.
            startKeepAliveEvents(context)
            return true
        }catch(ex:Exception){
            //If an exception is caught but we were canceling, don't log out.  Race condition, but its fine
            if(coroutineContext.isActive)
                clearCurrentSessionState()
        }

        return false
    }

    /**
     * Logs out of the current web session and clears the current session state.
     */
    private suspend fun cleanUpCurrentWebSession(context: Context,
                                                  userContext:UserContext,
                                                  patientContext:PatientContext?,
                                                  encounterContext:EncounterContext?,
                                                  skipCommunityLogout:Boolean = false):Boolean{
        try {
            // Keep-alive stops first so no ping is queued during logout. The stored logout URL is
            // loaded as is when present. Otherwise getWebRequestToLoad requests a direct LOGOUT
            // URL with these parameters. The finally block clears the session whether the load
            // succeeds, fails or throws. runEvent always passes false, so the parameter list is
            // empty there.
            stopKeepAliveEvents()

            val params = if(skipCommunityLogout) listOf(Parameter("skipCommunityLogout","1")) else listOf()
            return fireBackgroundWebView(context, userContext, patientContext, encounterContext, WebSessionMode.LOGOUT, true, logoutRequest, params)
        } catch (e: Exception) {
            return false
        } finally {
            clearCurrentSessionState()
        }
    }

    /**
     * Set once the client logout has started. No more requests are fired in the background after that.
     */
    private var clientLogoutStarted = false

    /**
     * Replaces any pending ping with one that runs after KEEPALIVE_PING ms. An Activity is swapped
     * for its application context, any other context is kept as given, and a null context only
     * stops the chain. Example: the default of 30 * 1000 gives a ping 30 seconds after each setup
     * or successful ping.
     */
    private fun startKeepAliveEvents(context:Context?) {
        stopKeepAliveEvents()

        val applicationContext = (context as? Activity)?.applicationContext ?: context ?: return
        weakContext = WeakReference(applicationContext)

        handler.postDelayed(keepAliveRunnable, KEEPALIVE_PING)
    }

    /**
     * Runs on the main looper. It schedules nothing itself; it only queues a KEEP_ALIVE event for
     * the stored session, and keepAlivePing reschedules on success. A collected weak context, a
     * missing session or user, a timed-out user or no setup ends the chain quietly. It calls
     * eventQueue.addEvent directly, so the direct-URL check in queueEvent does not apply.
     */
    private val keepAliveRunnable = Runnable {
        weakContext?.get()?.let { context ->
            val currentContext = this.currentContext ?: return@Runnable
            val currentUser = currentContext.user.user ?: return@Runnable

            // Only keep the session alive while the current user isn't timed out
            if(hasSessionSetUp() && !currentUser.isTimeout){
                // The ping runs on the event queue together with the other session events
                eventQueue.addEvent(context, WebSessionEvent.getKeepAliveEvent(currentContext.user, currentContext.patient, currentContext.encounter))
            }
        }
    }

    /**
     * Removes only pending posts of the runnable; a KEEP_ALIVE event that is already queued still
     * runs.
     */
    private fun stopKeepAliveEvents() {
        handler.removeCallbacks(keepAliveRunnable)
    }

    /**
     * SSO logins are sent as a POST with the encoded body. WebView.postUrl takes no headers, so
     * httpHeaders are only sent on the GET branch.
     */
    internal fun WebView.load(webRequest: WebSessionUrlRequest) {
        if (webRequest.postDataForSso != null) {
            postUrl(webRequest.url, webRequest.postDataForSso)
        } else {
            loadUrl(webRequest.url, webRequest.httpHeaders)
        }
    }

    /**
     * Fires a WebView completely in the background of the screen.
     * @param defaultLoadUrl (optional) The URL to load into the WebView instead of requesting one
     * @return a boolean whether WebView was successfully completed or not
     */
    private suspend fun fireBackgroundWebView(context: Context,
                                              newUserContext: UserContext,
                                              newPatientContext: PatientContext?,
                                              newEncounterContext: EncounterContext?,
                                              resultMode: WebSessionMode,
                                              useDirect: Boolean = false,
                                              defaultLoadUrl: String? = null,
                                              parameters: List<Parameter>? = null
                                              ):Boolean {

        // Returns false without touching the WebView when the app isn't fully authenticated,
        // logout has started, or the patient's features are not loaded.
        if(!isReadyForRequest(newPatientContext, useDirect))
            return false

        val webRequest = getWebRequestToLoad(resultMode, defaultLoadUrl, useDirect, newUserContext, newPatientContext, newEncounterContext, parameters)
                ?: return false

        // fire the background web view to retrieve a ticket to set in the http-only cookie
        val result = CompletableDeferred<Boolean>()
        // The WebView is created and loaded on the main thread, as Android requires for WebView.
        // The await below runs back on the caller's dispatcher.
        withContext(Dispatchers.Main) {
            val webView = setupWebViewReference(context, resultMode, result)
            webView.load(webRequest)
        }

        try {
            // The client completes the deferred once. It gives true on a known final page and
            // false on errors. It completes exceptionally with TimeoutException after 3 seconds
            // without page events, and that exception propagates to the caller.
            return result.await()
        } catch (e: CancellationException) {
            // On cancellation the pending timeout is removed so it cannot fire later, then the
            // exception is rethrown so the job still ends as cancelled.
            val webViewClient = webViewReference?.webViewClient

            if(webViewClient is WebSessionManagerWebViewClient)
                webViewClient.cleanupFromCancel()

            throw e
        }
    }

    /**
     * Creates a WebView Request that contains all the information we need to load a page on WebView.
     */
    private suspend fun getWebRequestToLoad(resultMode: WebSessionMode,
                                            defaultLoadUrl: String?,
                                            useDirect: Boolean,
                                            newUserContext: UserContext,
                                            newPatientContext: PatientContext?,
                                            newEncounterContext: EncounterContext?,
                                            parameters: List<Parameter>?):WebSessionUrlRequest? {
        // Precedence is an explicit URL, then the cached direct URL for a direct request, then a
        // login token for a non-direct request, then a newly requested direct URL. A null result
        // makes fireBackgroundWebView return false.
        if(defaultLoadUrl != null) {
            return WebSessionUrlRequest(defaultLoadUrl)
        }else if(useDirect && !resultMode.getCachedRedirectURL().isNullOrBlank()) {
            return WebSessionUrlRequest(resultMode.getCachedRedirectURL()!!)
        }else if (!useDirect) {
            val args = MyChartWebArgs(newUserContext, newPatientContext, newEncounterContext, resultMode.mode, parameters)
            val jumpToken = WebSessionWebServiceAPI.getLoginTokenAsync(args)
            val redirectURL = jumpToken?.redirectURL

            if (redirectURL != null) {
                // Retrieve the URL to load into the WebView.
                WebViewDeepCache.addCacheableSiteForJumpTokenUrl(
                    redirectURL
                )

                // Example: a token with isSSOPost set yields its redirect URL plus the encoded
                // post data as UTF-8 bytes, which load sends as a POST. Any other token becomes a
                // GET request with the default headers.
                if (jumpToken.isSSOPost) {
                    val encodedSsoPostData = jumpToken.uriEncodedSsoPostData
                    return WebSessionUrlRequest(redirectURL, encodedSsoPostData.toByteArray())
                } else {
                    return WebSessionUrlRequest(redirectURL)
                }
            }
        }else{
            val args = MyChartWebArgs(newUserContext, newPatientContext, newEncounterContext, resultMode.mode, parameters)
            val jumpToken = WebSessionWebServiceAPI.requestMyChartUrlAsync(args)
            val redirectURL = jumpToken?.redirectURL

            // Retrieve the URL to load into the WebView.
            if (redirectURL != null) {
                // Remember the direct URL for this mode unless caching is disabled
                if(!doNotCacheDirectUrls) {
                    resultMode.cacheDirectUrl(redirectURL)
                }

                return WebSessionUrlRequest(redirectURL)
            }
        }

        return null
    }

    /**
     * Non-direct requests also need the patient's feature load to be finished, while a patient
     * with a null status passes. Direct requests skip that check.
     */
    private fun isReadyForRequest(patientContext: PatientContext?, useDirect: Boolean):Boolean{
        // Ensure IUser is still fully authenticated before continuing.
        val applicationAPI = applicationApi
        if(applicationAPI == null || !applicationAPI.isFullyAuthenticated)
            return false

        // Short circuit here w/ a false if we're logging out
        if(clientLogoutStarted)
            return false

        if(!useDirect) {
            val currentLoadingStatus = patientContext?.patient?.featureLoadStatus
            val notReadyToSyncList = listOf(IAuthenticationComponentAPI.FeatureLoadStatus.FAILED, IAuthenticationComponentAPI.FeatureLoadStatus.LOADING)

            if (currentLoadingStatus != null && currentLoadingStatus in notReadyToSyncList) {
                return false
            }
        }

        return true
    }

    /**
     * Builds a new WebView on the application context for every load. The old one is stopped and
     * destroyed first, and any exception from that is ignored. It must run on the main thread,
     * which fireBackgroundWebView ensures.
     */
    @SuppressLint("SetJavaScriptEnabled")
    internal fun setupWebViewReference(context:Context, resultMode:WebSessionMode, result: CompletableDeferred<Boolean>):WebView{
        try{
            webViewReference?.stopLoading()
            webViewReference?.destroy()
        } catch (ex:Exception){
            // Intentionally eat this
        }

        val newWebView = WebView(context.applicationContext)
        webViewReference = newWebView

        // Ensure JavaScript is enabled for the pages loaded in the background
        val webSettings = newWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.builtInZoomControls = false
        // Compatibility mode lets secure pages load some insecure subresources, and LOAD_DEFAULT
        // uses cached resources while they are valid.
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.cacheMode = WebSettings.LOAD_DEFAULT
        newWebView.webChromeClient = WebChromeClient()
        // A new client per load binds this load's mode and deferred. Each client completes only
        // the deferred it was given.
        newWebView.webViewClient = WebSessionManagerWebViewClient(resultMode, result)

        return newWebView
    }

    /**
     * Watches one background load and completes its deferred. A final path segment of the mode
     * gives true. mode=error, an error on the current page or an HTTP status of 400 or more gives
     * false. Three seconds without page events gives TimeoutException. CompletableDeferred ignores
     * any completion after the first, so the earliest outcome wins.
     */
    class WebSessionManagerWebViewClient(var resultMode: WebSessionMode, var callback: CompletableDeferred<Boolean>) : WebViewClient() {
        /**
         * URL of the most recent page start. Errors on any other request, such as a subresource,
         * are ignored.
         */
        private var initialUrl:String? = null
        private val handler = Handler(Looper.getMainLooper())
        /**
         * The timer restarts on every page start and finish. A redirect chain may take longer than
         * 3 seconds in total as long as no single step stalls that long.
         */
        private val timeoutDuration = 3000L // 3 seconds

        /**
         * completeExceptionally makes await throw TimeoutException in fireBackgroundWebView.
         */
        private val timeoutRunnable = Runnable {
            callback.completeExceptionally(TimeoutException())
        }

        init {
            // This will instantly start the timer if created
            restartTimer()
        }

        /**
         * Removes the pending timeout before completing, so a load that has finished doesn't also
         * post a timeout.
         */
        private fun fireCallback(success:Boolean) {
            handler.removeCallbacks(timeoutRunnable)

            callback.complete(success)
        }

        /**
         * This function does an exact match with the tail-end of a URL Path and returns if the path is exactly equal to the given string
         */
        private fun isLastPathSegment(uri:Uri, segment:String):Boolean {
            // The match ignores case, so ".../Home/Default" matches "default". A URL with no path
            // segments has a null lastPathSegment, which never equals a segment.
            return uri.lastPathSegment.equals(segment, true)
        }

        private fun restartTimer() {
            // For the purposes of catching background WebView timeouts,
            // restart this timer whenever something happens in the WebView
            handler.removeCallbacks(timeoutRunnable)
            handler.postDelayed(timeoutRunnable, timeoutDuration)
        }

        //Performs cleanup actions that may be needed when the WebClient is terminated from its containing job being canceled
        fun cleanupFromCancel() {
            //Remove all callbacks so that if the job is canceled, we don't get the timeout exception if the WebView URL is hanging
            handler.removeCallbacks(timeoutRunnable)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            val uri = Uri.parse(url)
            if (uri == null) {
                // Without a URL there is nothing to wait for
                fireCallback(false)

                //Destroy any of the given resources in the webview
                view?.destroy()
            }

            // For the purposes of catching background WebView timeouts,
            // restart this timer whenever something happens in the WebView
            restartTimer()

            // Intermediate pages listed in ignorePathSegments only restart the timer and never
            // complete the result.
            val shouldIgnoreUrl = resultMode.ignorePathSegments.any { isLastPathSegment(uri, it) }
            if (shouldIgnoreUrl) {
                // Keep waiting, this page is loaded on the way to the final page
                return
            }

            // fire the callback whenever we reach the final page, otherwise, restart the timer
            val hasModeErrorInUrl = uri.getQueryParameter("mode")?.lowercase() == "error"

            // An error mode always fails, otherwise check for any of the expected final path segments
            val hasKnownFinalSegment = if(hasModeErrorInUrl) false else resultMode.lastPathSegments.any { isLastPathSegment(uri, it) }
            // Example: ".../Default?mode=ERROR" gives false even when "Default" is a final
            // segment. A page that matches neither list gives false too, so any unexpected page
            // ends the load as a failure.
            fireCallback(hasKnownFinalSegment)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // For the purposes of catching background WebView timeouts,
            // restart this timer whenever something happens in the WebView
            restartTimer()

            // Recorded on every page start, redirect targets included, so the error checks apply
            // to the page that is currently loading.
            initialUrl = url

            super.onPageStarted(view, url, favicon)
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)

            // Only a failure of the page itself ends the load early. A failed subresource leaves
            // it running until a final page or the timer decides.
            if(request?.url.toString() == initialUrl)
            {
                //requesting the initial url that errored, return instantly
                fireCallback(false)
            }
        }

        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)

            // Returns early for every request except the current page.
            if (guard(request?.url.toString() == initialUrl) != null)
                return

            // Any error status code of the initial url instantly returns false
            if (errorResponse != null && errorResponse.statusCode >= 400) {
                fireCallback(false)
            }
        }

        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            // Favicon requests get an empty response, so no network call is made for them. Other
            // requests are served from WebViewDeepCache when it has the resource and are loaded
            // normally otherwise.
            return if(request?.url.toString().endsWith("/favicon.ico", ignoreCase = true)) {
                //Ignore getting a Favicon
                WebResourceResponse("image/png", null, ByteArrayInputStream(ByteArray(0)))
            }else {
                WebViewDeepCache.getResourceFromDeepCache(request) ?: super.shouldInterceptRequest(view, request)
            }
        }
    }

    /**
     * Keeps track of the component library events that should run and executes them all once the queue is ready.
     */
    class WebSessionEventQueue {
        /**
         * Pending events only; the running event has already been removed. The list is changed
         * only while the lock is held, which guardHoldsLock checks.
         */
        private val events = LinkedList<WebSessionEvent>()
        /**
         * Listeners waiting for one emptying of the queue. Weak entries may be collected before
         * then, while strong ones are held until they are notified. resetAsync empties both lists
         * after notifying.
         */
        private val weakQueueCompleteListeners = mutableListOf<WeakReference<IWebSessionEventListener>>()
        private val queueCompleteListeners = mutableListOf<IWebSessionEventListener>()
        /**
         * Not reentrant. Coroutines lock it with their own job as owner, so holdsLock can tell
         * whether the current job already holds it.
         */
        private val lock = Mutex()

        /**
         * Job running the current chain of events. It stays set after the chain ends until
         * resetAsync or cancelIfRunning clears it, and addEventAsync starts a new chain only when
         * it is null.
         */
        private var curJob: Job? = null

        /**
         * Public entry points return at once. The work runs later through newCoroutine, under the
         * lock, with that coroutine's job as owner, so queue changes are applied one at a time.
         */
        private fun synchronizedCoroutineContext(code: suspend CoroutineScope.() -> Unit) {
            newCoroutine {
                lock.withLock(coroutineContext.job) {
                    code()
                }
            }
        }

        // Logs and returns null if the given job does not hold the queue lock, so that
        // the queue state is only changed while the lock is held
        private fun guardHoldsLock(job: Job):Boolean?{
            // Returns true when the job owns the lock. Otherwise it logs and returns null, and the
            // caller returns without changing any state.
            if(guard(lock.holdsLock(job)) != null)
            {
                Log.e("MyChart WebSessionManager", "Illegal state mutation while unlocked")
                return null
            }

            return true
        }

        /**
         * Adds a listener that will be notified each time the event queue is done processing all the events
         */
        fun addQueueCompleteListener(listener: IWebSessionEventListener, keepStrongReference: Boolean) = synchronizedCoroutineContext {
            addQueueCompleteListenerAsync(listener, keepStrongReference)
        }

        private suspend fun addQueueCompleteListenerAsync(listener: IWebSessionEventListener, keepStrongReference: Boolean){
            if(guardHoldsLock(coroutineContext.job) == null)
                return

            // The first check makes sure to not notify if the login isn't even complete yet.
            // The second check checks whether there isn't any event running at all.
            val shouldInstantlyNotify = !instance.isAwaitingLoginComplete && curJob?.isActive != true

            // Example: after login, with no running job, a new listener is called on the main
            // thread. It gets true only if curJob is null and a session exists; a finished job
            // that hasn't been reset gives false.
            if (shouldInstantlyNotify) {
                withContext(Dispatchers.Main) {
                    // Only report success if no event is running and a web session is set up
                    val isFinishedRunningReadyForWeb = (curJob == null) && currentContext != null
                    listener.onWebSessionReady(isFinishedRunningReadyForWeb)
                }

                return
            }

            // Otherwise the listener waits for the queue to empty. It is called once and then
            // removed by resetAsync.
            if (keepStrongReference) {
                queueCompleteListeners.add(listener)
            } else {
                weakQueueCompleteListeners.add(WeakReference(listener))
            }
        }

        /**
         * Adds an event that will be added to the end of the queue.
         */
        fun addEvent(context:Context, event: WebSessionEvent) = synchronizedCoroutineContext {
            addEventAsync(context, event)
        }

        /**
         * The event is appended. SWITCH_CONTEXT and LOGOUT_CLEANUP_SESSION then cut the pending
         * list down to the newest event. Example: with KEEP_ALIVE running and INIT pending, a new
         * SWITCH_CONTEXT drops INIT, cancels the KEEP_ALIVE job and starts at once. If nothing was
         * running, it falls through and starts when curJob is null.
         */
        private suspend fun addEventAsync(context: Context, event: WebSessionEvent){
            if(guardHoldsLock(coroutineContext.job) == null)
                return;

            events.addLast(event)

            // If the new event is a context switch, we don't want any of the other events that won't matter anymore in the queue
            val clearUntilNewest = event.eventType == WebSessionEvent.SessionEventType.SWITCH_CONTEXT ||
                event.eventType == WebSessionEvent.SessionEventType.LOGOUT_CLEANUP_SESSION

            if(clearUntilNewest){
                events.removeAllButLast()

                // If a running event was canceled, start the newest event right away
                if(guard(!cancelIfRunning()) != null){
                    events.removeFirstOrNull()?.let { nextEvent ->
                        beginRunningQueueEvents(context, nextEvent)
                    }

                    return
                }
            }

            // If there is already an event being run, just add to events and DON'T RUN.
            // Just return immediately
            if (guard(curJob == null) != null)
                // A curJob that is set, even a finished one, leaves the new event waiting in the
                // list.
                return;

            events.removeFirstOrNull()?.let { nextEvent ->
                beginRunningQueueEvents(context, nextEvent)
            }
        }

        // Adds an event that will be added to front of the queue, ahead of all other events
        suspend fun addPriorityEvent(event:WebSessionEvent) {
            // Locks with no owner, so a coroutine that already holds the lock must not call it. A
            // running event never holds the lock while runEvent executes. The event goes ahead of
            // all pending ones and is the next one taken.
            lock.withLock{
                events.addFirst(event)
            }
        }

        /**
         * Starts the chain in a new coroutine and records it as curJob. The caller holds the lock,
         * so the job's locked notification step can't run before curJob is set. When the chain
         * ends with an empty list or a false result, listeners get its result and the queue is
         * reset. Otherwise the events added meanwhile start a new chain.
         */
        private suspend fun beginRunningQueueEvents(context: Context, nextEvent: WebSessionEvent)
        {
            if(guardHoldsLock(coroutineContext.job) == null)
                return;

            val job = newCoroutine {
                val result = startNextEvent(context, this, nextEvent)

                lock.withLock(coroutineContext.job) {
                    // If event queue is finished after the event runs through, or an event failed, notify all listeners
                    if(events.isEmpty() || !result)
                        notifyAndRemoveAllQueueCompleteListenersAsync(result)
                    else
                        events.removeFirstOrNull()?.let { beginRunningQueueEvents(context, it) }
                }
            }

            curJob = job
        }

        /**
         * Cancels the running chain, waits for it to end and clears curJob; it returns true only
         * if a job was active. It locks only when the caller doesn't hold the lock, and releases
         * its own lock before joining so the cancelled job can take the lock for its last step.
         * When addEventAsync, which holds the lock, calls it, it joins while still holding the
         * lock.
         */
        suspend fun cancelIfRunning():Boolean{
            // Only take the lock here if the caller does not hold it already
            var lockToRelease: Mutex? = lock
            if (lock.holdsLock(coroutineContext.job)) {
                lockToRelease = null
            }

            try {
                lockToRelease?.lock(coroutineContext.job)

                if (curJob?.isActive == true) {

                    //If the webview was running, cancel it and wait for any resources to release (this includes the old task)
                    curJob?.cancel()

                    lockToRelease?.unlock()
                    lockToRelease = null

                    curJob?.join()
                    curJob = null

                    return true
                }
            }finally{
                lockToRelease?.unlock()
            }

            return false
        }

        /**
         * Retrieves the next event and triggers the event to be ran.
         * This calls itself until all events are processed.
         */
        private suspend fun startNextEvent(context: Context, scope: CoroutineScope, nextEvent: WebSessionEvent):Boolean{
            // The lock is not held while the event runs, so new events can be queued meanwhile. A
            // cancelled scope ends the chain with false. The next event is taken under the lock,
            // and an empty list ends the chain with this event's result. Example: [INIT true,
            // SET_UP_LOGOUT false, KEEP_ALIVE] runs the first two, takes KEEP_ALIVE off the list
            // and returns false, so the empty list leads listeners to hear false.
            val result = instance.runEvent(context, nextEvent)
            if(guard(scope.isActive) != null)
                return false

            // Once the event is completed, take the next one from the list
             val newEvent = lock.withLock(coroutineContext.job) {
                events.removeFirstOrNull() ?: return result
            }

            // if the result of the previous event is false, it's time to stop executing events since
            // something is awry
            if (!result) {
                return false
            }

            // Run the next event
            return startNextEvent(context, scope, newEvent)
        }

        /**
         * Weak listeners that have been collected are skipped. Each registration is called at most
         * once, because resetAsync empties both lists right after. Unlike an instant notification,
         * this call is not switched to the main thread.
         */
        private suspend fun notifyAndRemoveAllQueueCompleteListenersAsync(success:Boolean) {
            if(guardHoldsLock(coroutineContext.job) == null)
                return

            for(listener in weakQueueCompleteListeners){
                listener.get()?.onWebSessionReady(success)
            }

            queueCompleteListeners.forEach {
                it.onWebSessionReady(success)
            }

            resetAsync()
        }

        /**
         * Deletes all current data about the queue and sessions.
         */
        private suspend fun resetAsync() {
            // Also drops pending events and cancels curJob, which here is the job doing the
            // notification and has only this reset left. Setting curJob to null lets the next
            // addEvent start a chain at once.
            if(guardHoldsLock(coroutineContext.job) == null)
                return

            events.clear()
            queueCompleteListeners.clear()
            weakQueueCompleteListeners.clear()
            curJob?.cancel()
            curJob = null
        }
    }

    /**
     * Thrown by the WebView client's timer and by keepAlivePing when a ping fails. Callers catch
     * it as a plain Exception.
     */
    class TimeoutException : Exception("Web session timed out")

    /**
     * All static entry points go through the singleton instance, so onLoginStart must run first.
     * Reading the uninitialized lateinit instance throws UninitializedPropertyAccessException.
     */
    companion object {

        /**
         * Forwards to the current manager's field, so companion code and the nested queue both
         * read the session of the instance onLoginStart created last.
         */
        private var currentContext: SessionContext?
            get() = instance.currentContext
            set(value) {
                instance.currentContext = value
            }

        /**
         * Replaced on each onLoginStart. It holds the background WebView, which is built on the
         * application context.
         */
        @SuppressLint("StaticFieldLeak")
        internal lateinit var instance: WebSessionManager

        /**
         * Returns the PatientContext of the current session
         */
        val sessionPatientContext: PatientContext?
            @JvmStatic
            get() {
                val currentSession = currentContext

                return currentSession?.patient
            }

        /**
         * Returns the UserContext of the current session
         */
        val sessionUserContext: UserContext?
            @JvmStatic
            get() {
                val currentSession = currentContext

                return currentSession?.user
            }

        /**
         * Returns whether there is a web session set up
         */
        @JvmStatic
        fun hasSessionSetUp(): Boolean {
            // A non-null context means the last setup or sync succeeded and no clear has run
            // since.
            return currentContext != null
        }

        /**
         * The time between keep alive events,
         * set to 30 seconds as default
         */
        private var KEEPALIVE_PING = 30 * 1000L

        /**
         * Adds a listener that will be notified each time the event queue is done processing all the events
         */
        @JvmStatic
        @JvmOverloads
        fun addWebSessionQueueCompleteListener(keepStrongReference: Boolean = false, listener: IWebSessionEventListener){
            // keepStrongReference defaults to false. A listener with no other holder may then be
            // collected and never called.
            instance.eventQueue.addQueueCompleteListener(listener, keepStrongReference)
        }

        /**
         * Returns whether direct URLs are supported for the given organization context.
         */
        @JvmStatic
        fun isDirectUrlSupported(organizationContext:OrganizationContext?):Boolean {
            // A null organization and a missing feature both give false, and queueEvent then drops
            // every event except logout cleanup.
            return organizationContext?.organization?.isFeatureAvailable(SupportedFeature.MO_DIRECT_URL) ?: false
        }

        /**
         * Runs when any context in the session is changed
         * @param context The context for the new user
         * @param userContext The context for the new user
         * @param patientContext The context for the new patient
         * @param encounterContext The context for the newly selected encounter
         */
        @JvmStatic
        @JvmOverloads
        fun onContextChanged(context: Context,
                         userContext: UserContext,
                         patientContext: PatientContext? = null,
                         encounterContext: EncounterContext? = null) = queueEvent(context, WebSessionEvent.getSwitchContextEvent(userContext, patientContext, encounterContext))


        /**
         * Runs after the client login is complete, allowing for the session set-up to be created
         * @param context The context for the new user
         * @param userContext The context for the new user
         * @param patientContext The context for the new patient
         * @param encounterContext The context for the newly selected encounter
         */
        @JvmStatic
        @JvmOverloads
        fun onLoginComplete(context:Context,
                            userContext: UserContext?,
                            patientContext: PatientContext? = null,
                            encounterContext: EncounterContext? = null) {
            // The init event is queued first and the flag is cleared afterwards. With a null user
            // nothing is queued, but listeners added from now on can still be notified at once.
            userContext?.let {
                // Set up the web session for the logged in user
                setUpSession(context, it, patientContext, encounterContext)
            }

            instance.isAwaitingLoginComplete = false
        }

        /**
         * Sets up a web session for the given contexts
         * @param context The context for the new user
         * @param userContext The context for the new user
         * @param patientContext The context for the new patient
         * @param encounterContext The context for the newly selected encounter
         */
        @JvmStatic
        @JvmOverloads
        fun setUpSession(context:Context, userContext: UserContext, patientContext: PatientContext?, encounterContext: EncounterContext? = null) {
            // queueEvent drops this event when the user's organization lacks direct URL support.
            queueEvent(context, WebSessionEvent.getInitEvent(userContext, patientContext, encounterContext))
        }

        /**
         * Returns whether we can use Direct URls in the given scenario.
         */
        @JvmStatic
        fun canUseDirectUrl(userContext:UserContext, patientContext: PatientContext?, encounterContext: EncounterContext?, isExternal: Boolean):Boolean {
            // Uses the same encounter fallback as updateCurrentSessionInternal, so the answer
            // matches what a sync would treat as a change. Example: with a session for user U and
            // patient P, a non-external request for U and P with the feature on gives true, while
            // one for another patient gives false.
            val newEncounterContext = encounterContext ?: patientContext as? EncounterContext ?: userContext as? EncounterContext
            val newContext = if(newEncounterContext == null) instance.isNewContext(userContext, patientContext) else instance.isNewContext(userContext, patientContext, newEncounterContext)

            return if(!isExternal && isDirectUrlSupported(userContext) && hasSessionSetUp() && !newContext){
                true
            } else
            {
                false
            }
        }

        /**
         * Clears the current session for the current user/patient
         * @param context The context used to run the queued event
         */
        @JvmStatic
        fun clearCurrentSession(context: Context) {
            // With no session, a clear event still runs so that cookies and keep-alive are
            // removed.
            val sessionViewModel = currentContext

            if (sessionViewModel != null) {
                queueEvent(context, WebSessionEvent.getCleanUpEvent(sessionViewModel.user, sessionViewModel.patient, sessionViewModel.encounter))
            }else {
                queueEvent(context, WebSessionEvent.clearContextEvent)
            }
        }

        /**
         * Cleans up the session for the current user/patient by logging out of the web session.
         * @param context The context used to run the queued event
         * @param isLogoutOfApp Whether this clean-up is part of a logout of the app
         */
        @JvmStatic
        fun cleanUpSession(context: Context, isLogoutOfApp: Boolean) {
            val sessionViewModel = currentContext

            if (sessionViewModel != null) {
                // Logout cleanup also cuts the pending list down and bypasses the direct-URL check
                // in queueEvent.
                queueEvent(context, if(isLogoutOfApp)
                    WebSessionEvent.getLogoutCleanUpEvent(sessionViewModel.user, sessionViewModel.patient, sessionViewModel.encounter)
                else
                    WebSessionEvent.getCleanUpEvent(sessionViewModel.user, sessionViewModel.patient, sessionViewModel.encounter))
            }else if(isLogoutOfApp){
                // On app logout with no session nothing is queued. Clearing the flag lets
                // listeners added later be told at once instead of waiting.
                instance.isAwaitingLoginComplete = false
            }
        }

        /**
         * Updates the session for the provided user, patient, and encounter context on the web server
         * This should run in the event where switch encounter is run in the native code and we don't want to do a full
         * context switch on web.
         */
        @JvmStatic
        fun updateCurrentSession(context:Context,
                                 userContext: UserContext,
                                 patientContext: PatientContext?,
                                 encounterContext: EncounterContext?) {

            // Unlike the encounter sync, a changed user or patient is stored here too. An
            // unchanged context does nothing and succeeds.
            queueEvent(context, WebSessionEvent.getSyncContextEvent(userContext, patientContext, encounterContext))
        }

        /**
         * Updates the session for the provided user, patient and encounter on the web server
         * when only the encounter changed. Without a user context, the current session state is cleared.
         */
        @JvmStatic
        fun updateCurrentSessionEncounter(context:Context, userContext: UserContext?, patientContext: PatientContext?, encounterContext: EncounterContext?) {

            if(userContext == null){
                // Clears the state right away through newCoroutine, outside the queue, so this is
                // not ordered against queued events.
                newCoroutine { instance.clearCurrentSessionState() }
            }else {
                queueEvent(context, WebSessionEvent.getSyncEncounterEvent(userContext, patientContext, encounterContext))
            }
        }

        /**
         * Marks that the client logout has started so no more background requests are fired
         */
        @JvmStatic
        @Synchronized
        fun onClientLogoutStarted(){
            // From now on isReadyForRequest and setUpLogout refuse all background work on this
            // instance. A new instance from onLoginStart starts with the flag false.
            instance.clientLogoutStarted = true
        }

        /**
         * Creates a new manager that waits for the client login to complete
         * @see onLoginComplete
         */
        @JvmStatic
        fun onLoginStart() {
            // A new instance starts with an empty queue, no session and isAwaitingLoginComplete
            // true. Listeners then wait for onLoginComplete or an app-logout cleanup.
            instance = WebSessionManager()
        }

        /**
         * Queues the event only if direct URLs are supported for its user or if it is a logout clean-up
         */
        @JvmStatic
        @Synchronized
        private fun queueEvent(context: Context, event: WebSessionEvent) {
            // Events for organizations without direct-URL support are dropped silently, except
            // LOGOUT_CLEANUP_SESSION, which is always queued. @Synchronized serializes calls here,
            // while the queue's lock orders the actual work.
            if(guard(isDirectUrlSupported(event.userContext) || event.eventType == WebSessionEvent.SessionEventType.LOGOUT_CLEANUP_SESSION) != null)
                return

            instance.eventQueue.addEvent(context, event)
        }

        /**
         * Suspends until the event queue reports that the web session is ready
         * @return whether the web session was set up successfully
         */
        suspend fun webSessionIsReady():Boolean
        {
            // A strong reference is needed because nothing else holds the anonymous listener. A
            // weak one could be collected and the coroutine would never resume. If the queue is
            // idle after login, the result comes at once; otherwise it comes when the queue is
            // next empty.
            return suspendCoroutine { continuation ->
                addWebSessionQueueCompleteListener(true,
                    object : IWebSessionEventListener {
                        override fun onWebSessionReady(isWebSetUpSuccessful: Boolean) {
                            continuation.resume(isWebSetUpSuccessful)
                        }
                    }
                )
            }
        }

        /**
         * Returns an empty string unless this is an internal build and the app is fully
         * authenticated. Otherwise it lists the session user and patient, and when a patient
         * exists, the encounter with its Interconnect web service URL, in lines like "Current
         * Session User: id - nickname".
         */
        @JvmStatic
        val debugStatusForManager:String
        get(){
            if(guard(isInternalBuild, applicationApi?.isFullyAuthenticated == true) != null)
                return ""

            val builder = StringBuilder()

            builder.append("Current Session User: ")
            currentContext?.user?.user?.let {
                builder.append(it.identifier + " - " + it.getNickname())
            }

            builder.append("\nCurrent Session Patient: ")
            currentContext?.patient?.patient?.let { patient ->
                builder.append(patient.identifier + " - " + patient.getNickname())

                builder.append("\nCurrent Session Encounter: ")
                currentContext?.encounter?.encounter?.let {
                    // Fall back to the patient's web service URL if the encounter has none
                    val webUrl =  it.getWebServiceUrl(UrlType.Interconnect) ?: patient.getWebServiceUrl(UrlType.Interconnect)

                    builder.append(it.identifier + " - " + webUrl)
                }
            }

            return builder.toString()
        }

        /**
         * Read once, when the companion is first initialized. Later changes in the application
         * component are not seen.
         */
        private val isInternalBuild:Boolean =
            ComponentAPIProvider.get(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)?.isInternalBuild == true

        /**
         * Shared by all instances. Once set, direct URLs are not cached again, since nothing
         * resets it.
         */
        private var doNotCacheDirectUrls = false

        /**
         * This and the debug switches below do nothing outside internal builds.
         */
        @JvmStatic
        fun doNotUseDebugSetNoCache(){
            if(guard(isInternalBuild) != null)
                return

            doNotCacheDirectUrls = true
        }

        @JvmStatic
        fun doNotUseDebugClearLogoutRequest(){
            if(guard(isInternalBuild) != null)
                return

            // The next setUpLogout fetches a new URL. Until then, cleanup has no stored logout URL
            // to load.
            instance.logoutRequest = null
        }

        @JvmStatic
        fun doNotUseDebugSetKeepAlive(newPingTimeInSeconds:Long){
            if(guard(isInternalBuild) != null)
                return

            // Example: 0 becomes 1000 ms, 45 becomes 45000 ms and 300 becomes 60000 ms. The new
            // value applies from the next time a ping is scheduled.
            val maxPingTimeInSeconds = 60L

            // Keep the ping time between 1 and 60 seconds, and convert it to milliseconds
            KEEPALIVE_PING = minOf(maxOf(newPingTimeInSeconds, 1L), maxPingTimeInSeconds) * 1000
        }

        @JvmStatic
        fun debugToolTipClearSession(){
            if(guard(isInternalBuild) != null)
                return

            // Drops only the stored context; cookies, the logout URL and any pending ping stay.
            // The next keep-alive run then ends the chain, since no session exists.
            currentContext = null
        }
    }
}

/**
 * Launches a coroutine in the process lifecycle scope.
 *
 * @param block the coroutine body
 * @return the [Job] of the launched coroutine
 */
internal fun newCoroutine(block: suspend CoroutineScope.() -> Unit): Job =
  ProcessLifecycleOwner.get().lifecycleScope.launch(block = block)
