/*
 * The app's view of the signed-in session: credentials, tokens, the user's profile and the
 * MyChart SAML link. PraiaAuthService implements it on top of the Praia SDK.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services

import com.bradavel.praia_sdk_android.mychart.auth.MyChartSamlInfo
import com.bradavel.praia_sdk_android.services.auth.sso.models.UserInfo
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoCredentials
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface SessionService {
    val userInfo: UserInfo
    val isPinSet: Boolean
    val isMyChartLinked: Boolean
    val email: String?
    val accessToken: String?
    val myChartSamlInfo: MyChartSamlInfo?

    /** EHR system name of the user's saved MyChart organization; empty when none. */
    val organizationId: String

    fun storeCredentials(credentials: SsoCredentials)
    fun clearSession()
    fun clearAllData()
    fun login(username: String, password: String): Single<*>
    fun fetchUserProfile(): Single<*>
    fun signOut(): Completable
    fun isSessionActive(): Boolean
    fun setMyChartSamlInfo(myChartSAMLInfo: MyChartSamlInfo)
    fun refreshSession(): Single<*>
    fun isLoggedIn(): Boolean
    fun hasValidSession(): Boolean
    fun hasEnoughMemory(): Boolean
}
