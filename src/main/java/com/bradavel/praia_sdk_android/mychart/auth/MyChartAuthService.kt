/*
 * Signs the user in to the MyChart library with SAML credentials taken from the signed-in session
 * (its id token, kept through the SDK's AuthService), tracks the login progress, and hosts the
 * MyChart view in the container the main
 * activity attaches. The library reports the login result through the activity result of
 * LOGIN_REQUEST_CODE, which the hosting activity hands to onActivityResult. A sign-in starts anew
 * (in the current activity) when MyChartInitEvent or MyChartLoginRequestEvent arrives on the bus;
 * every progress change is posted as a MyChartLoginStatusEvent.
 */
package com.bradavel.praia_sdk_android.mychart.auth

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.bradavel.praia_sdk_android.ActivityHolder
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.dal.events.RxBus
import com.auth0.android.jwt.JWT
import com.bradavel.praia_sdk_android.services.auth.AuthService
import epic.mychart.android.library.api.classes.WPAPIAuthentication
import epic.mychart.android.library.api.enums.WPAPILoginResult
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import io.reactivex.rxjava3.core.Single
import timber.log.Timber

class MyChartAuthService : MyChartAuthManager {

    private val authService: AuthService get() = KoinManager.getKoin().get()
    private var loginStatus = MyChartLoginProgressStatus.SAML_LOGIN_NOT_STARTED
        set(value) {
            field = value
            RxBus.post(MyChartLoginStatusEvent(value))
        }
    private var loginEmitter: CompletableEmitter? = null
    private var container: ViewGroup? = null

    init {
        RxBus.listen(MyChartInitEvent::class.java).subscribe { startLogin() }
        RxBus.listen(MyChartLoginRequestEvent::class.java).subscribe { startLogin() }
    }

    /**
     * Drops any old MyChart session and signs in again in the current activity; does nothing while
     * the app session is not authenticated or no activity is shown.
     */
    fun startLogin() {
        if (!isAuthenticated) return
        val activity = KoinManager.getKoin().getOrNull<ActivityHolder>()?.getActivity() ?: return
        samlLogout()
            .flatMapCompletable { signIn(activity) }
            .subscribe({}, { Timber.w(it, "MyChartAuthService: sign-in ended with %s", loginStatus) })
    }

    /** Signed in to the MyChart library (the last login finished and no logout followed). */
    val isLoggedIn: Boolean get() = isSignedIn()

    override fun isSignedIn(): Boolean = loginStatus == MyChartLoginProgressStatus.MYCHART_SDK_LOGIN_COMPLETED

    /** The app session that MyChart sign-in builds on. */
    val isAuthenticated: Boolean get() = authService.isAuthenticated()

    @JvmName("isSessionAuthenticated")
    fun isAuthenticated(): Boolean = isAuthenticated

    /** The account is activated for MyChart (reported by the last user-info call). */
    fun isAuthorized(): Boolean = KoinManager.isAccountAuthorized

    fun getLoginStatus(): MyChartLoginProgressStatus = loginStatus

    fun clearLoginStatus() {
        loginStatus = MyChartLoginProgressStatus.SAML_LOGIN_NOT_STARTED
    }

    fun attachView(container: ViewGroup) {
        this.container = container
        configure()
    }

    /** The MyChart container is shown only while signed in. */
    override fun configure() {
        container?.visibility = if (isSignedIn()) View.VISIBLE else View.GONE
    }

    /**
     * The stored SAML credentials, else those of the signed-in session (its id token, naming the
     * user), which are stored; fails when there are none. Answers on the main thread.
     */
    override fun samlCredentials(): Single<MyChartSamlInfo> = Single.defer {
        authService.getMyChartSamlInfo()?.takeUnless { it.token.isNullOrEmpty() }?.let { Single.just(it) } ?: sessionSamlInfo()
    }.observeOn(AndroidSchedulers.mainThread())
        .doOnSuccess { loginStatus = MyChartLoginProgressStatus.SAML_LOGIN_TOKEN_EXTRACTION_COMPLETED }
        .doOnError { loginStatus = MyChartLoginProgressStatus.SAML_LOGIN_ERROR }

    private fun sessionSamlInfo(): Single<MyChartSamlInfo> = authService.getValidCredentials().map { credentials ->
        val idToken = credentials.idToken ?: throw IllegalStateException("MyChartAuthService: no SAML credentials for this user")
        val jwt = JWT(idToken)
        MyChartSamlInfo(jwt.getClaim("email").asString() ?: jwt.subject, idToken).also { authService.setMyChartSamlInfo(it) }
    }

    fun getAuthSingle(): Single<MyChartSamlInfo> = samlCredentials()

    /** Ends the MyChart login state so that the next sign-in starts from fresh credentials. */
    override fun samlLogout(): Single<Boolean> = Single.fromCallable {
        authService.setMyChartSamlInfo(MyChartSamlInfo("", ""))
        loginStatus = MyChartLoginProgressStatus.SAML_LOGOUT_COMPLETED
        configure()
        true
    }

    /** Ends the MyChart library session as well. */
    fun logout(activity: Activity): Completable = samlLogout().doOnSuccess { WPAPIAuthentication.logout(activity) }.ignoreElement()

    fun signOut() {
        loginStatus = MyChartLoginProgressStatus.SAML_LOGOUT_COMPLETED
        configure()
    }

    /** Completes when the library reports a successful login for the stored SAML credentials. */
    override fun signIn(activity: Activity): Completable = samlCredentials().flatMapCompletable { info ->
        Completable.create { emitter ->
            loginEmitter = emitter
            loginStatus = MyChartLoginProgressStatus.SAML_LOGIN_IN_PROGRESS
            WPAPIAuthentication.login(activity, info.userName, info.token, LOGIN_REQUEST_CODE)
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != LOGIN_REQUEST_CODE) return
        val result = data?.let { WPAPIAuthentication.getLoginResult(it) }
        loginStatus = when {
            result == WPAPILoginResult.TERMS_AND_CONDITION_DECLINED -> MyChartLoginProgressStatus.MYCHART_SDK_TERMS_DECLINED
            result == WPAPILoginResult.USER_CANCELED || resultCode != Activity.RESULT_OK -> MyChartLoginProgressStatus.MYCHART_SDK_LOGIN_ERROR
            else -> MyChartLoginProgressStatus.MYCHART_SDK_LOGIN_COMPLETED
        }
        configure()
        loginEmitter?.let { emitter ->
            loginEmitter = null
            if (isSignedIn()) emitter.onComplete() else emitter.onError(IllegalStateException("MyChart login ended with $loginStatus"))
        }
    }

    companion object {
        const val LOGIN_REQUEST_CODE = 9876
    }
}
