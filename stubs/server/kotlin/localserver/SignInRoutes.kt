/*
 * Sign-in runs as a chain over in-memory maps, which reset() must first seed from the accounts
 * file. authorize finds or creates the account, increments its login count and files a Grant under
 * a random one-time code. token removes that code and refuses it when it is older than
 * CODE_SECONDS or its client or redirect differ; otherwise it records the new access and refresh
 * tokens against the account's sub. accountOf resolves a bearer token through that record and its
 * exp claim, which userInfo, changePassword and account deletion rely on, and revoke drops every
 * token recorded for a sub.
 */
package localserver

import java.util.Base64
import java.util.UUID

/**
 * Stand-in for the sign-in service (an OAuth 2.0 / OpenID Connect identity service, tenant and policy in the path,
 * as the app's `azure_url` config names them): the sign-in page that the welcome screen's web view loads, which
 * signs the given e-mail in at once (an e-mail it does not know gets a new account, as the welcome screen offers)
 * and redirects back with a one-time code and the app's state; the token endpoint (code exchange, refresh, a token
 * scoped to the person store); the discovery document; the user-info endpoint; and the account service (PIMS):
 * password change (the current password and the password rules are checked) and account deletion. Tokens are
 * unsigned JWTs (`alg: none`), held in memory; the accounts are seeded from `signin/accounts.json`.
 */
object SignInRoutes : Routes {
    class Account(
        val sub: String,
        var email: String,
        val username: String?,
        var password: String,
        val givenName: String?,
        val familyName: String?,
        val providenceAccountId: String,
        var loginsCount: Int,
    )

    private class Grant(val sub: String, val clientId: String, val redirectUri: String, val newUser: Boolean, val issuedAt: Long)

    const val TOKEN_SECONDS = 3600L
    private const val REFRESH_SECONDS = 86400L
    private const val CODE_SECONDS = 600L

    val accounts = mutableListOf<Account>()
    private val codes = mutableMapOf<String, Grant>()
    private val refreshTokens = mutableMapOf<String, String>()
    private val accessTokens = mutableMapOf<String, String>()

    override fun reset() {
        accounts.clear(); codes.clear(); refreshTokens.clear(); accessTokens.clear()
        accounts += LocalServer.gson.fromJson(LocalServer.readData("signin/accounts.json"), Array<Account>::class.java)
    }

    override fun register(server: LocalServer) {
        server.get("/{tenant}/{policy}/oauth2/v2.0/authorize") { authorize(it) }
        // OAuth 2.0 has the client call the token endpoint with POST; this stub also answers GET,
        // taking the parameters from the query string alone.
        server.get("/{tenant}/{policy}/oauth2/v2.0/token") { token(it, it.query) }
        server.post("/{tenant}/{policy}/oauth2/v2.0/token") { token(it, it.query + it.form()) }
        server.get("/{tenant}/{policy}/v2.0/.well-known/openid-configuration") { discovery(it) }
        server.get("/{tenant}/{policy}/openid/v2.0/userinfo") { userInfo(it) }
        // The account service (PIMS): password change and account deletion, for the signed-in user.
        server.post("/pims/internal/v1/account/changePassword") { changePassword(it) }
        server.delete("/pims/v1/consumer") { req ->
            val account = accountOf(req) ?: return@delete Response.error(401, "invalid_token")
            accounts.remove(account)
            revoke(account.sub)
            Response.empty()
        }
        // Where the sign-in page sends the browser back; the app reads the code and state from this address.
        server.get("/auth/redirect") { Response.html("<html><head><title>Signing in</title></head><body>Signing in...</body></html>") }
    }

    /** The account that a valid access token (Bearer header) of this service names, else null. */
    fun accountOf(req: Request): Account? {
        val token = req.header("Authorization")?.removePrefix("Bearer ")?.trim() ?: return null
        val sub = accessTokens[token] ?: return null
        if (claims(token)["exp"].toString().toDouble().toLong() <= now()) return null
        return accounts.firstOrNull { it.sub == sub }
    }

    fun findAccount(emailOrUsername: String): Account? =
        accounts.firstOrNull { it.email.equals(emailOrUsername, true) || it.username.equals(emailOrUsername, true) }

    private fun authorize(req: Request): Response {
        val q = req.query
        val clientId = q["client_id"].orEmpty()
        val redirectUri = q["redirect_uri"].orEmpty()
        if (clientId.isEmpty() || !redirectUri.startsWith("http")) {
            return Response.html("<html><head><title>Sign-in error</title></head><body>AADB2C90011: The client_id or redirect_uri is missing.</body></html>", 400)
        }
        val state = q["state"]
        fun back(vararg params: Pair<String, String?>) = Response.redirect(redirectUri + "?" +
            params.filter { it.second != null }.joinToString("&") { "${it.first}=${encode(it.second!!)}" })
        if (q["response_type"] != "code") {
            return back("error" to "unsupported_response_type", "error_description" to "AADB2C90079: Only the code flow is supported.", "state" to state)
        }
        val login = q["email"].orEmpty().trim()
        if (login.isEmpty() || login == "null") {
            return back("error" to "invalid_request", "error_description" to "AADB2C90077: No e-mail or username was given.", "state" to state)
        }
        var account = findAccount(login)
        val newUser = account == null
        if (account == null) {
            if (!login.contains("@")) {
                return back("error" to "access_denied", "error_description" to "AADB2C90225: The username or password provided in the request are invalid.", "state" to state)
            }
            val n = accounts.size + 1
            account = Account("person-$n", login, null, "", null, null, "acct-${1000 + n}", 0)
            accounts += account
        }
        account.loginsCount++
        val code = UUID.randomUUID().toString()
        codes[code] = Grant(account.sub, clientId, redirectUri, newUser, now())
        return back("state" to state, "code" to code)
    }

    private fun token(req: Request, params: Map<String, String>): Response {
        val clientId = params["client_id"].orEmpty()
        return when (params["grant_type"]) {
            "authorization_code" -> {
                val grant = codes.remove(params["code"].orEmpty())
                when {
                    grant == null -> invalidGrant("AADB2C90080: The provided grant is invalid or has already been used.")
                    now() - grant.issuedAt > CODE_SECONDS -> invalidGrant("AADB2C90080: The provided grant has expired.")
                    grant.clientId != clientId || grant.redirectUri != params["redirect_uri"] ->
                        invalidGrant("AADB2C90083: The client or redirect_uri does not match the authorization request.")
                    else -> tokens(accounts.first { it.sub == grant.sub }, clientId, newUser = grant.newUser, scope = params["scope"])
                }
            }
            "refresh_token" -> {
                // OAuth 2.0 binds a refresh token to the client it was issued to; this stub looks
                // it up by value only and accepts it with any client_id.
                val sub = refreshTokens[params["refresh_token"].orEmpty()]
                val account = accounts.firstOrNull { it.sub == sub }
                when {
                    account == null -> invalidGrant("AADB2C90129: The provided refresh token has been revoked or has expired.")
                    params["scope"].orEmpty().contains("person-store") -> {
                        val token = jwt(mapOf("sub" to account.sub, "aud" to "person-store", "exp" to now() + TOKEN_SECONDS))
                        accessTokens[token] = account.sub
                        Response.json(mapOf("access_token" to token, "token_type" to "Bearer", "expires_in" to TOKEN_SECONDS.toString()))
                    }
                    else -> tokens(account, clientId, newUser = false, scope = params["scope"], refreshToken = params["refresh_token"])
                }
            }
            else -> Response.json(mapOf("error" to "unsupported_grant_type", "error_description" to "AADB2C90086: The grant type is not supported."), 400)
        }
    }

    private fun tokens(account: Account, clientId: String, newUser: Boolean, scope: String?, refreshToken: String? = null): Response {
        val exp = now() + TOKEN_SECONDS
        val access = jwt(mapOf("sub" to account.sub, "aud" to clientId, "email" to account.email, "exp" to exp, "iat" to now()))
        val id = jwt(mapOf("sub" to account.sub, "aud" to clientId, "email" to account.email, "given_name" to account.givenName,
            "family_name" to account.familyName, "newUser" to newUser, "exp" to exp, "iat" to now()))
        val refresh = refreshToken ?: UUID.randomUUID().toString()
        accessTokens[access] = account.sub
        refreshTokens[refresh] = account.sub
        return Response.json(mapOf(
            "access_token" to access, "id_token" to id, "token_type" to "Bearer", "not_before" to now(),
            "expires_in" to TOKEN_SECONDS, "expires_on" to exp, "id_token_expires_in" to TOKEN_SECONDS, "scope" to scope,
            "refresh_token" to refresh, "refresh_token_expires_in" to REFRESH_SECONDS,
        ))
    }

    private fun discovery(req: Request): Response {
        val base = "${LocalServer.BASE_URL}/${req.params["tenant"]}/${req.params["policy"]}"
        return Response.json(mapOf(
            "issuer" to "$base/v2.0/",
            "authorization_endpoint" to "$base/oauth2/v2.0/authorize",
            "token_endpoint" to "$base/oauth2/v2.0/token",
            "end_session_endpoint" to "$base/oauth2/v2.0/logout",
            "jwks_uri" to "$base/discovery/v2.0/keys",
            "userinfo_endpoint" to "$base/openid/v2.0/userinfo",
            "response_modes_supported" to listOf("query", "fragment", "form_post"),
            "response_types_supported" to listOf("code"),
            "scopes_supported" to listOf("openid", "offline_access"),
            "subject_types_supported" to listOf("pairwise"),
            "id_token_signing_alg_values_supported" to listOf("none"),
            "token_endpoint_auth_methods_supported" to listOf("client_secret_post"),
            "claims_supported" to listOf("sub", "email", "given_name", "family_name", "newUser"),
        ))
    }

    /**
     * The user's claims. The account is authorized for the patient portal, and carries the portal's EHR system with
     * the user's patient id there, once a portal account has been activated for its e-mail (PortalRoutes).
     */
    private fun userInfo(req: Request): Response {
        val account = accountOf(req) ?: return Response.error(401, "invalid_token")
        val portal = PortalRoutes.accountFor(account.email)
        val ehrSystems = listOfNotNull(portal?.let {
            mapOf("healthSystemId" to it.ehrSystem, "system" to it.ehrSystem, "idType" to "EPI", "idValue" to it.persons.first().id)
        })
        return Response.json(mapOf(
            "sub" to account.sub, "email" to account.email, "given_name" to account.givenName,
            "family_name" to account.familyName, "providenceAccountId" to account.providenceAccountId,
            "isAccountAuthorized" to (portal != null),
            "ehrSystemArray" to LocalServer.gson.toJson(ehrSystems), "logins_count" to account.loginsCount,
        ))
    }

    /** The current password must be the account's; the new one must follow the password rules and match its confirmation. */
    private fun changePassword(req: Request): Response {
        val account = accountOf(req) ?: return Response.error(401, "invalid_token")
        val body = req.json().asJsonObject
        val current = body["currentPassword"]?.asString.orEmpty()
        val password = body["password"]?.asString.orEmpty()
        val message = when {
            current != account.password -> "The current password is incorrect."
            password != body["passwordConfirmation"]?.asString -> "The new password and its confirmation do not match."
            password == current -> "The new password must differ from the current one."
            password.length < 8 || password.none { it.isUpperCase() } || password.none { it.isLowerCase() } ||
                password.none { it.isDigit() } || password.all { it.isLetterOrDigit() || it.isWhitespace() } ->
                "The new password does not meet the password rules."
            else -> null
        }
        if (message != null) return Response.json(mapOf("message" to message), 400)
        account.password = password
        return Response.empty()
    }

    /** Drops every token of the account (after a password change or account deletion). */
    fun revoke(sub: String) {
        refreshTokens.values.removeAll { it == sub }
        accessTokens.values.removeAll { it == sub }
    }

    private fun invalidGrant(description: String) =
        Response.json(mapOf("error" to "invalid_grant", "error_description" to description), 400)

    private fun jwt(claims: Map<String, Any?>): String {
        val enc = { s: String -> Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray()) }
        return enc("""{"alg":"none","typ":"JWT"}""") + "." + enc(LocalServer.gson.toJson(claims.filterValues { it != null })) + "."
    }

    private fun claims(token: String): Map<String, Any?> = try {
        @Suppress("UNCHECKED_CAST")
        LocalServer.gson.fromJson(String(Base64.getUrlDecoder().decode(token.split('.')[1])), Map::class.java) as Map<String, Any?>
    } catch (e: Exception) {
        emptyMap()
    }

    private fun encode(s: String) = java.net.URLEncoder.encode(s, Charsets.UTF_8)

    private fun now() = System.currentTimeMillis() / 1000
}
