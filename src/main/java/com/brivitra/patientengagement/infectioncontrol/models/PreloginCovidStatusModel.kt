/*
 * Logs in with a restricted prelogin covid-status token and then loads the covid status for that
 * session, reporting progress through a single loading state. Construction starts the login. A
 * successful login checks access, and then either observes or refreshes the view model's LiveData
 * or revokes the token and fails. Every later assignment to the loading state calls
 * changeListener.onChange, so the listener learns of each step, including the first one, which
 * happens before the constructor returns. resetAndLogin and setChangeListener restart the same
 * login path.
 */
package com.brivitra.patientengagement.infectioncontrol.models

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.brivitra.patientengagement.core.component.ComponentAPIKey
import com.brivitra.patientengagement.core.component.ComponentAPIProvider
import com.brivitra.patientengagement.core.component.ComponentAccessResult
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI.IPhonebookEntry
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI.IRestrictedAccessTokenLoginListener
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI.RestrictedAccessTokenType
import com.brivitra.patientengagement.core.component.IInfectionControlComponentAPI
import com.brivitra.patientengagement.core.model.LiveModel
import com.brivitra.patientengagement.core.session.IPETheme
import com.brivitra.patientengagement.core.session.PatientContext
import com.brivitra.patientengagement.core.utilities.guard
import com.brivitra.patientengagement.infectioncontrol.R
import java.lang.ref.WeakReference

/**
 * Model for handling the root level perspective the covid status screen is shown
 */
class PreloginCovidStatusModel(
        context: Context,
        private val lifecycleOwner: LifecycleOwner,
        private val covidStatusViewModel: InfectionControlStatusViewModel,
        private val phonebookEntry: IPhonebookEntry,
        private val theme: IPETheme,
        private var changeListener: PreloginCovidStatusModel.ChangeListener
) : LiveModel(), Observer<InfectionControlStatus?> {

    /**
     * Fires whenever the model is changed
     */
    interface ChangeListener {
        /**
         * Called synchronously on every assignment to the loading state, even when the value does
         * not change, and first from inside the constructor.
         */
        fun onChange()
    }

    /**
     * Restricted token session context
     */
    var patientContext: PatientContext? = null
        /**
         * Set by a successful restricted-token login and cleared by resetAndLogin; loadCovidStatus
         * fails without it.
         */
        private set

    /**
     * Covid status for the logged in account
     */
    var covidStatus: InfectionControlStatus? = null
        /**
         * Once set, loadCovidStatus reports SUCCESS from this cached value without fetching again.
         */
        private set

    /**
     * Optional error message set when loading state is [LoadingStatus.FAILURE]
     */
    var errorMessage: String? = null
        /**
         * Written on a login error or on lost access; nothing here clears it when a later load
         * succeeds.
         */
        private set

    /**
     * Weak ref to the context used to log in and get covid status
     */
    private val contextRef = WeakReference(context)

    /**
     * [LiveData] for the covid status
     */
    private var covidStatusLiveData: LiveData<InfectionControlStatus>? = null

    /**
     * Flag for when access to the covid status screen is lost
     */
    private var accessLost = false

    /**
     * The UNSPECIFIED initializer writes the backing field directly, so only later assignments go
     * through this setter and notify the listener.
     */
    private var loadingState = LoadingStatus.UNSPECIFIED
        private set(value) {
            field = value
            changeListener.onChange()
        }

    init {
        loginWithRestrictedToken()
    }

    override fun getLoadingStatus(): LoadingStatus { return loadingState }

    /**
     * Loads the covid status on the prelogin context
     */
    private fun loadCovidStatus() {
        // Without a patient context there is no session to query, so the load is reported as
        // failed.
        guard(patientContext != null)?.let {
            loadingState = LoadingStatus.FAILURE
            return
        }

        val context = patientContext!!
        // A cached status short-circuits to SUCCESS with no request; resetAndLogin clears it to
        // force a fresh fetch.
        covidStatus?.let {
            loadingState = LoadingStatus.SUCCESS
            return
        } ?: run {
            val livedata = covidStatusLiveData
            // The LiveData is created and observed only once, and later loads ask the view model
            // to refresh it, so this model is never registered as an observer twice.
            if (livedata != null) {
                covidStatusViewModel.refreshStatus(context)
            } else {
                covidStatusLiveData = covidStatusViewModel.getStatus(context)
                // Because the observer is bound to lifecycleOwner, onChanged is delivered only
                // while that owner is at least started.
                covidStatusLiveData!!.observe(lifecycleOwner, this@PreloginCovidStatusModel)
            }
        }
    }

    /**
     * Login with restricted token
     */
    private fun loginWithRestrictedToken() {
        // LOADING is announced first so the listener can show progress while the login runs.
        loadingState = LoadingStatus.LOADING
        val authentication = ComponentAPIProvider.getComponentAPIProvider()
            .get(ComponentAPIKey.Authentication, IAuthenticationComponentAPI::class.java)
        val infectionControl = ComponentAPIProvider.getComponentAPIProvider()
            .get(ComponentAPIKey.InfectionControl, IInfectionControlComponentAPI::class.java)
        // Both component APIs are required; only when both exist does the early return skip the
        // FAILURE fallback below.
        authentication?.let { auth ->
            infectionControl?.let { ic ->
                auth.loginWithRestrictedAccessToken(
                    contextRef.get(),
                    RestrictedAccessTokenType.PreloginCovidStatus,
                    phonebookEntry,
                    theme,
                    object : IRestrictedAccessTokenLoginListener {
                        override fun onLogin(context: PatientContext) {
                            patientContext = context
                            // The new session must still be allowed to see the prelogin covid
                            // status before anything is loaded.
                            val accessResult = ic.hasAccessForPreloginCovidStatus(context)
                            if (accessResult == ComponentAccessResult.ACCESS_ALLOWED) {
                                loadCovidStatus()
                            } else {
                                // When access is refused, the token is removed from the device and
                                // the server, and accessLost stops setChangeListener from retrying
                                // a login with it.
                                auth.removeRestrictedAccessTokenFromDeviceAndServer(
                                    RestrictedAccessTokenType.PreloginCovidStatus,
                                    patientContext
                                )
                                errorMessage = contextRef.get()?.getString(
                                    R.string.wp_infection_control_prelogin_covid_lost_access
                                )
                                accessLost = true
                                loadingState = LoadingStatus.FAILURE
                            }
                        }

                        // The error text is stored before the state changes, so the listener can
                        // read errorMessage when it is notified of FAILURE.
                        override fun onError(message: String?) {
                            errorMessage = message
                            loadingState = LoadingStatus.FAILURE
                        }
                    }
                )
                return
            }
        }

        // If either component api is missing, set loading status to failure
        loadingState = LoadingStatus.FAILURE
    }

    /**
     * A non-null status is cached before SUCCESS is announced, so the listener sees it. A null
     * emission means FAILURE and leaves any earlier cached status in place.
     */
    override fun onChanged(status: InfectionControlStatus?) {
        loadingState = status?.let {
            covidStatus = it
            LoadingStatus.SUCCESS
        } ?: LoadingStatus.FAILURE
    }

    /**
     * Set change listener for this model
     */
    fun setChangeListener(changeListener: ChangeListener) {
        this.changeListener = changeListener
        // Attaching a listener retries a failed login, unless access was lost and the token has
        // already been revoked.
        if (loadingState == LoadingStatus.FAILURE && !accessLost) loginWithRestrictedToken()
    }

    /**
     * Check whether the user is timed out
     */
    fun isUserTimedOut(): Boolean {
        // True only when a status has loaded and the context's user reports a timeout; any missing
        // piece yields false.
        return covidStatus?.run {
            patientContext?.run {
                user?.run {
                    isTimeout()
                }
            }
        } ?: false
    }

    /**
     * Reset the status and context and login
     */
    fun resetAndLogin() {
        // Clearing both fields makes the next load fetch again. The existing LiveData is kept, so
        // that load refreshes it rather than observing it a second time.
        covidStatus = null
        patientContext = null
        loginWithRestrictedToken()
    }
}
