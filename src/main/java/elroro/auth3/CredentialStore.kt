/*
 * Keeps the signed-in user's OAuth tokens, their expiry data, a SAML username and token, and a
 * separate person-store token in SecurePreferences under fixed string keys, and answers validity
 * questions about them. saveCredentials and getCredentials round-trip a Credentials object. On
 * write, the refresh-token lifetime becomes an absolute deadline, and on read it is turned back
 * into a lifetime. Clearing writes empty strings and zeros instead of removing keys, and the
 * readers treat those values as absent. Every expiry check compares epoch seconds.
 */
@file:Suppress("unused")

package elroro.auth3

import android.content.Context
import com.auth0.android.jwt.JWT
import elroro.util.addMinutes
import elroro.auth2.PersonStoreAccessToken
import elroro.logging3.LogManager
import elroro.mychart.MyChartSamlInfo
import elroro.securestore.SecurePreferences
import java.util.Date
import providence.nassau.mobile.providencehealth.R

class CredentialStore(private val securedPreferences: SecurePreferences) : elroro.o00.a {

    /**
     * True only when both the access and ID token pass isTokenValid. Each must be a parseable,
     * unexpired JWT that expires more than LEEWAY_MINUTES from now.
     */
    fun hasValidTokens(): Boolean {
        val accessToken = securedPreferences.getString("accessToken", "")
        val idToken = securedPreferences.getString("idToken", "")
        return isTokenValid(accessToken) && isTokenValid(idToken)
    }

    /**
     * Resets every key that saveCredentials writes. The empty access token makes getCredentials
     * return null, and the zero deadline makes isRefreshTokenValid false. The SAML username and
     * token are left untouched.
     */
    fun clearCredentials() {
        securedPreferences.putString("idToken", "")
        securedPreferences.putString("accessToken", "")
        securedPreferences.putString("type", "")
        securedPreferences.putString("refreshToken", "")
        securedPreferences.putLong("expiresIn", 0)
        securedPreferences.putLong("expiresAt", 0)
        securedPreferences.putString("scope", "")
        securedPreferences.putLong("refreshTokenExpiresIn", 0)
        clearPersonStoreToken()
    }

    fun clearPersonStoreToken() {
        try {
            securedPreferences.putString("personStoreAccessToken", "")
            securedPreferences.putString("personStoreAccessTokenExpiresIn", "")
        } catch (e: Exception) {
            val context: Context = getKoin().i().l().j(Context::class, null, null)
            LogManager.getInstance().logError(e, context.getString(R.string.FailedToRemoveExpiredCredentialsFromLoginStore), tag = "Authentication")
        }
    }

    fun getCredentials(): Credentials? {
        val accessToken = securedPreferences.getString("accessToken", "")
        // An empty access token means nothing is stored, even if other keys still hold values.
        if (accessToken.isEmpty()) {
            return null
        }
        // Both expiresIn and expiresAt are passed non-null, so Credentials' init derives neither
        // of them. An expiresAt that was never set comes back as Date(0).
        return Credentials(
            securedPreferences.getString("idToken", ""),
            securedPreferences.getString("accessToken", ""),
            securedPreferences.getString("type", ""),
            securedPreferences.getString("refreshToken", ""),
            securedPreferences.getLong("expiresIn", 0),
            java.util.Date(securedPreferences.getLong("expiresAt", 0)),
            securedPreferences.getString("scope", ""),
            // The stored deadline is handed out as the remaining lifetime, which saveCredentials
            // turns back into the same deadline.
            securedPreferences.getLong("refreshTokenExpiresIn", 0) - nowMillis() / 1000
        )
    }

    fun getMyChartInfo(): MyChartSamlInfo {
        val myChartUsername = securedPreferences.getString("MyChartUsername", "")
        val myChartSAMLToken = securedPreferences.getString("MyChartSAMLToken", "")

        return MyChartSamlInfo(myChartUsername, myChartSAMLToken)
    }

    fun getPersonStoreAccessToken(): PersonStoreAccessToken? {
        val accessToken = securedPreferences.getString("personStoreAccessToken", "")
        val expiresIn = securedPreferences.getString("personStoreAccessTokenExpiresIn", "")
        // If either half is missing the result is null, so a token saved without an expiry string
        // is never returned.
        return if (accessToken.isEmpty() || expiresIn.isEmpty()) null else PersonStoreAccessToken(accessToken, expiresIn)
    }

    fun getAcr(): String? {
        val idToken = securedPreferences.getString("idToken", "")
        if (idToken.isEmpty()) {
            return null
        }
        // Only the payload is decoded here. acr comes back null when the claim is missing or is
        // not a string.
        val jwt = JWT(idToken)
        return jwt.getClaim("acr").asString()
    }

    fun isAccessTokenValid(): Boolean {
        val accessToken = securedPreferences.getString("accessToken", "")
        return try {
            if (accessToken.isEmpty()) {
                false
            } else {
                val jwt = JWT(accessToken)
                // A missing exp becomes 0 and so counts as expired. Unlike isTokenValid, no leeway
                // applies: with exp 1000 and the clock at 999,500 ms (999 s), the token is still
                // valid.
                val claim = jwt.getClaim("exp").asLong()
                val exp = claim ?: 0L
                exp > nowMillis() / 1000
            }
        } catch (e: Exception) {
            val context: Context = getKoin().i().l().j(Context::class, null, null)
            LogManager.getInstance().logError(e, context.getString(R.string.TokenValidationFailed), tag = "Authentication")
            false
        }
    }

    fun isPersonStoreTokenValid(): Boolean {
        val accessToken = securedPreferences.getString("personStoreAccessToken", "")
        if (accessToken.isEmpty()) {
            return false
        }

        // Unlike isAccessTokenValid, a malformed token is not caught here, so the decode exception
        // reaches the caller.
        val jwt = JWT(accessToken)
        val exp = jwt.getClaim("exp").asLong() ?: 0L
        return exp > (nowMillis() / 1000)
    }

    fun isRefreshTokenValid(): Boolean {
        val refreshTokenExpiration = securedPreferences.getLong("refreshTokenExpiresIn", 0)
        // The stored value is an absolute epoch-second deadline written by saveCredentials, and 0
        // means cleared. Example: saved with 3600 at 1000 s, it holds 4600 and stays valid until
        // the clock reaches 4600 s.
        return refreshTokenExpiration > 0 && refreshTokenExpiration > nowMillis() / 1000
    }

    fun isTokenValid(tokenValue: String?, date: Date = Date()): Boolean {
        val currentTime = date.time / 1000
        val token = tokenValue?.takeIf { it.isNotEmpty() }?.let { JWT(it) }
        val hasExpired = token?.isExpired(0)
        // Null or empty input is invalid, and so is a token the library reports as expired.
        // Malformed input throws from JWT instead.
        if (token == null || hasExpired != false) {
            return false
        }

        val expirationTime = token.expiresAt
        val leeway = addMinutes(date, LEEWAY_MINUTES)
        // A token without exp is accepted. Otherwise it must outlive the given date plus 10
        // minutes. With the date at 12:00, a token expiring at 12:05 is unexpired yet returns
        // false, while one expiring at 12:15 passes.
        return expirationTime == null || expirationTime > leeway
    }

    /**
     * Only non-null fields are written, so a partial set of credentials keeps the earlier stored
     * values for the missing fields, such as the refresh token.
     */
    fun saveCredentials(credentials: Credentials) {
        credentials.idToken?.let {
            securedPreferences.putString("idToken", it)
        }

        credentials.accessToken?.let {
            securedPreferences.putString("accessToken", it)
        }

        credentials.type?.let {
            securedPreferences.putString("type", it)
        }

        credentials.refreshToken?.let {
            securedPreferences.putString("refreshToken", it)
        }

        credentials.expiresIn?.let {
            securedPreferences.putLong("expiresIn", it)
        }

        credentials.expiresAt?.let {
            securedPreferences.putLong("expiresAt", it.time)
        }

        credentials.scope?.let {
            securedPreferences.putString("scope", it)
        }

        credentials.refreshTokenExpiresIn?.let {
            // Converts the relative lifetime in seconds into an absolute deadline: 3600 saved at
            // 1,000,000 ms gives 1000 + 3600 = 4600.
            val refreshTokenExpiresIn = nowMillis() / 1000 + it
            securedPreferences.putLong("refreshTokenExpiresIn", refreshTokenExpiresIn)
        }
    }

    /**
     * Null fields are skipped, which keeps any previously saved SAML username or token.
     */
    fun saveMyChartInfo(myChartSAMLInfo: MyChartSamlInfo) {
        myChartSAMLInfo.userName?.let {
            securedPreferences.putString("MyChartUsername", it)
        }
        myChartSAMLInfo.token?.let {
            securedPreferences.putString("MyChartSAMLToken", it)
        }
    }

    fun savePersonStoreAccessToken(personStoreAccessToken: PersonStoreAccessToken) {
        try {
            securedPreferences.putString("personStoreAccessToken", personStoreAccessToken.accessToken)
            securedPreferences.putString("personStoreAccessTokenExpiresIn", personStoreAccessToken.expiresIn)
        } catch (e: Exception) {
            val context: Context = getKoin().i().l().j(Context::class, null, null)
            LogManager.getInstance().logError(e, context.getString(R.string.FailedDecodeCustomState), tag = "Authentication")
        }
    }

    /**
     * The clock read by every expiry calculation in this class except isTokenValid, which uses its
     * date argument.
     */
    fun nowMillis(): Long {
        return System.currentTimeMillis()
    }

    companion object {
        /**
         * Minutes a token must still have left before isTokenValid accepts it.
         */
        private const val LEEWAY_MINUTES: Int = 10
    }
}
