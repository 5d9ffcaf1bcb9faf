/*
 * Keeps the sign-in tokens, the person-store token and the MyChart SAML info in the SDK's
 * preference cache, under the key names of the older elroro.auth3.CredentialStore. An empty
 * string marks a value as absent.
 */
package com.bradavel.praia_sdk_android.services.auth.sso.util

import com.auth0.android.jwt.JWT
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.praia_sdk_android.mychart.auth.MyChartSamlInfo
import com.bradavel.praia_sdk_android.services.auth.sso.models.PersonStoreAccessToken
import java.util.Date

class SsoHelper(private val cache: PreferenceCache = KoinManager.getKoin().get()) {

    private fun read(key: String): String = cache.getString(key, "")

    /** Null when no access token is stored. */
    fun getCredentials(): SsoCredentials? {
        val accessToken = read(ACCESS_TOKEN)
        if (accessToken.isEmpty()) return null
        return SsoCredentials(
            idToken = read(ID_TOKEN).ifEmpty { null },
            accessToken = accessToken,
            type = read(TYPE).ifEmpty { null },
            refreshToken = read(REFRESH_TOKEN).ifEmpty { null },
            expiresIn = read(EXPIRES_IN).toLongOrNull(),
            expiresAt = read(EXPIRES_AT).toLongOrNull()?.let { Date(it) },
            scope = read(SCOPE).ifEmpty { null },
            refreshTokenExpiresIn = read(REFRESH_TOKEN_EXPIRES_AT).toLongOrNull()?.let { it - nowSeconds() },
        )
    }

    /**
     * Null fields keep what was stored before, so a refresh answer without a new refresh token
     * keeps the old one. The refresh token lifetime is stored as an absolute epoch-second deadline.
     */
    fun saveCredentials(credentials: SsoCredentials) {
        credentials.idToken?.let { cache.putString(ID_TOKEN, it) }
        credentials.accessToken?.let { cache.putString(ACCESS_TOKEN, it) }
        credentials.type?.let { cache.putString(TYPE, it) }
        credentials.refreshToken?.let { cache.putString(REFRESH_TOKEN, it) }
        credentials.expiresIn?.let { cache.putString(EXPIRES_IN, it.toString()) }
        credentials.expiresAt?.let { cache.putString(EXPIRES_AT, it.time.toString()) }
        credentials.scope?.let { cache.putString(SCOPE, it) }
        credentials.refreshTokenExpiresIn?.let {
            cache.putString(REFRESH_TOKEN_EXPIRES_AT, (nowSeconds() + it).toString())
        }
    }

    fun deleteCredentials() {
        listOf(ID_TOKEN, ACCESS_TOKEN, TYPE, REFRESH_TOKEN, EXPIRES_IN, EXPIRES_AT, SCOPE, REFRESH_TOKEN_EXPIRES_AT)
            .forEach { cache.putString(it, "") }
    }

    /** Also forgets the person-store token, the nonce and the MyChart SAML info. */
    fun deleteAllCredentials() {
        deleteCredentials()
        listOf(PERSON_STORE_TOKEN, PERSON_STORE_EXPIRES_IN, NONCE, MYCHART_USERNAME, MYCHART_SAML_TOKEN)
            .forEach { cache.putString(it, "") }
    }

    fun hasCredentials(): Boolean = read(ACCESS_TOKEN).isNotEmpty()

    /** A refresh token counts while it is stored and its deadline (when known) has not passed. */
    fun hasRefreshToken(): Boolean {
        if (read(REFRESH_TOKEN).isEmpty()) return false
        val deadline = read(REFRESH_TOKEN_EXPIRES_AT).toLongOrNull() ?: return true
        return deadline > nowSeconds()
    }

    /** The access token's exp claim must lie in the future; an unreadable token is not valid. */
    fun hasValidAccessToken(): Boolean = isJwtValid(read(ACCESS_TOKEN))

    fun getSavedNonce(): String = read(NONCE)

    fun saveNonce(nonce: String) = cache.putString(NONCE, nonce)

    fun hasPersonStoreAccessToken(): Boolean = isJwtValid(read(PERSON_STORE_TOKEN))

    fun savePersonStoreAccessToken(token: PersonStoreAccessToken) {
        cache.putString(PERSON_STORE_TOKEN, token.accessToken)
        cache.putString(PERSON_STORE_EXPIRES_IN, token.expiresIn)
    }

    fun getPersonStoreAccessToken(): PersonStoreAccessToken? {
        val accessToken = read(PERSON_STORE_TOKEN)
        val expiresIn = read(PERSON_STORE_EXPIRES_IN)
        return if (accessToken.isEmpty()) null else PersonStoreAccessToken(accessToken, expiresIn)
    }

    /** A null name or token keeps the value stored before. */
    fun saveMyChartSAMLInfo(info: MyChartSamlInfo) {
        info.userName?.let { cache.putString(MYCHART_USERNAME, it) }
        info.token?.let { cache.putString(MYCHART_SAML_TOKEN, it) }
    }

    fun getMyChartSAMLInfo(): MyChartSamlInfo = MyChartSamlInfo(read(MYCHART_USERNAME), read(MYCHART_SAML_TOKEN))

    private fun isJwtValid(token: String): Boolean = try {
        token.isNotEmpty() && (JWT(token).getClaim("exp").asLong() ?: 0L) > nowSeconds()
    } catch (e: Exception) {
        false
    }

    private fun nowSeconds(): Long = System.currentTimeMillis() / 1000

    private companion object {
        const val ID_TOKEN = "idToken"
        const val ACCESS_TOKEN = "accessToken"
        const val TYPE = "type"
        const val REFRESH_TOKEN = "refreshToken"
        const val EXPIRES_IN = "expiresIn"
        const val EXPIRES_AT = "expiresAt"
        const val SCOPE = "scope"
        const val REFRESH_TOKEN_EXPIRES_AT = "refreshTokenExpiresIn"
        const val PERSON_STORE_TOKEN = "personStoreAccessToken"
        const val PERSON_STORE_EXPIRES_IN = "personStoreAccessTokenExpiresIn"
        const val NONCE = "nonce"
        const val MYCHART_USERNAME = "MyChartUsername"
        const val MYCHART_SAML_TOKEN = "MyChartSAMLToken"
    }
}
