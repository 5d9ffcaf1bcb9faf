/*
 * Adapts the app's SessionService interface onto the PraiaSdk singleton. Every property and method
 * forwards straight to PraiaSdk.instance and keeps no state of its own, so any rule about
 * ordering, threading or caching comes from the SDK. Several members forward to an SDK call with a
 * different name, so check the target call rather than the member name before relying on how a
 * member behaves.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services

import android.app.ActivityManager
import android.content.Context
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.mychart.auth.MyChartSamlInfo
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.auth.sso.models.UserInfo
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoCredentials
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.security.NoSuchAlgorithmException

/**
 * A SessionService implementation backed by the Praia SDK.
 */
class PraiaAuthService : SessionService {
    override val userInfo: UserInfo
        get() = PraiaSdk.instance.getUserInfo()

    /**
     * The annotation lets Java callers see NoSuchAlgorithmException from this call, and nothing
     * here catches it.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun storeCredentials(credentials: SsoCredentials) {
        PraiaSdk.instance.storeCredentials(credentials)
    }

    override fun clearSession() {
        PraiaSdk.instance.clearSession()
    }

    override fun clearAllData() {
        PraiaSdk.instance.clearSession()
    }

    override fun login(username: String, password: String): Single<*> {
        return PraiaSdk.instance.login(username, password)
    }

    override val isPinSet: Boolean
        get() = PraiaSdk.instance.isSessionValid()

    override val isMyChartLinked: Boolean
        get() = PraiaSdk.instance.isLoggedIn()

    override fun fetchUserProfile(): Single<*> {
        return PraiaSdk.instance.refreshCredentials()
    }

    override fun signOut(): Completable {
        return PraiaSdk.instance.signOut()
    }

    override val email: String?
        get() = KoinManager.getKoin().get<AuthService>().getEmail()

    override fun isSessionActive(): Boolean {
        return PraiaSdk.instance.hasStoredCredentials()
    }

    override fun setMyChartSamlInfo(myChartSAMLInfo: MyChartSamlInfo) {
        PraiaSdk.instance.setMyChartSamlInfo(myChartSAMLInfo)
    }

    override val accessToken: String?
        get() = PraiaSdk.instance.getAccessToken()

    override fun refreshSession(): Single<*> {
        return PraiaSdk.instance.fetchAccessToken()
    }

    override val myChartSamlInfo: MyChartSamlInfo?
        get() = PraiaSdk.instance.getMyChartAuthInfo()

    override fun isLoggedIn(): Boolean {
        return PraiaSdk.instance.isLoggedIn()
    }

    override fun hasValidSession(): Boolean {
        return PraiaSdk.instance.isSessionValid()
    }

    /**
     * The primary linked EHR system that the SDK saved at the last sign-in; empty before any.
     */
    override val organizationId: String
        get() = KoinManager.getKoin().get<AuthService>().linkedEhrSystem

    /**
     * False once the system reports the device as low on memory.
     */
    override fun hasEnoughMemory(): Boolean {
        val activityManager = PraiaSdk.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        return !memoryInfo.lowMemory
    }
}
