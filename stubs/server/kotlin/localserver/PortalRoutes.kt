package localserver

import java.util.Base64

/**
 * Stand-in for the patient portal's server side: the portal account activation page that the app's activation screen
 * loads (the activation code of a portal account, linked to the e-mail of the app's account, then a redirect back to
 * the app), the portal's single-sign-on login that the portal SDK stand-in calls with the app's id token (answers with
 * the people the user may act for, or refuses an unknown or unlinked user), the acceptance of the portal's terms, the
 * login tokens of the portal's web views (the address of a person's portal page, for a signed-in user), and the portal pages that the portal's web views and signed-in links (FDI) open. Portal accounts are seeded from `portal/accounts.json`.
 */
object PortalRoutes : Routes {
    class Person(val id: String, val name: String)

    /** A portal account of the EHR system [ehrSystem] (a system name of the app's `epic_instances` config). */
    class Account(val activationCode: String, val ehrSystem: String, var email: String?, var termsAccepted: Boolean, val persons: List<Person>)

    val accounts = mutableListOf<Account>()

    override fun reset() {
        accounts.clear()
        accounts += LocalServer.gson.fromJson(LocalServer.readData("portal/accounts.json"), Array<Account>::class.java)
    }

    override fun register(server: LocalServer) {
        server.get("/auth/activate") { activationPage(it) }
        server.get("/auth/activate/confirm") { activate(it) }
        server.post("/mychart/saml/login") { login(it) }
        server.post("/mychart/saml/terms") { acceptTerms(it) }
        server.post("/mychart/saml/logintoken") { loginToken(it) }
        server.get("/mychart/fdi/{id}") { fdiPage(it) }
        server.get("/mychart/{page}") { portalPage(it) }
    }

    private fun activationPage(req: Request): Response {
        val redirect = req.query["redirect_uri"].orEmpty()
        return Response.html(
            "<html><head><title>Activate MyChart</title></head><body><h1>Activate your MyChart account</h1>" +
                "<p>Enter the e-mail of your account and the activation code from your visit summary.</p>" +
                "<form method=\"get\" action=\"/auth/activate/confirm\"><input name=\"email\"><input name=\"code\">" +
                "<input type=\"hidden\" name=\"redirect_uri\" value=\"$redirect\"><button>Activate</button></form></body></html>"
        )
    }

    private fun activate(req: Request): Response {
        val email = req.query["email"].orEmpty().trim()
        val account = accounts.firstOrNull { it.activationCode.equals(req.query["code"].orEmpty().trim(), true) }
        val redirect = req.query["redirect_uri"].orEmpty()
        return when {
            email.isEmpty() || account == null -> failed("The activation code is not valid.")
            account.email != null && !account.email.equals(email, true) -> failed("This activation code has already been used.")
            !redirect.startsWith("http") -> failed("The app's return address is missing.")
            else -> {
                accounts.filter { it !== account && it.email.equals(email, true) }.forEach { it.email = null }
                account.email = email
                Response.redirect("$redirect?activated=true")
            }
        }
    }

    private fun failed(message: String) =
        Response.html("<html><head><title>Activation failed</title></head><body>$message</body></html>", 400)

    /** The portal account activated for [email], if any. */
    fun accountFor(email: String): Account? = accounts.firstOrNull { it.email.equals(email, true) }

    /** The portal account linked to the e-mail that the caller's id token names. */
    private fun accountOf(req: Request): Account? {
        val claims = claims(req.json().asJsonObject.get("token")?.asString.orEmpty()) ?: return null
        if ((claims["exp"] as? Number)?.toLong()?.let { it <= System.currentTimeMillis() / 1000 } == true) return null
        val email = claims["email"] as? String ?: return null
        return accountFor(email)
    }

    private fun login(req: Request): Response {
        val account = accountOf(req) ?: return Response.error(403, "No activated portal account for this sign-in.")
        return Response.json(mapOf("termsAccepted" to account.termsAccepted, "persons" to account.persons))
    }

    private fun acceptTerms(req: Request): Response {
        val account = accountOf(req) ?: return Response.error(403, "No activated portal account for this sign-in.")
        account.termsAccepted = true
        return Response.empty()
    }

    /**
     * The sign-in address of a portal web view: the page named in the request, for the person it names (the user when it
     * names none), who must be one of the people of the caller's activated account, whose terms the user has accepted;
     * the page's parameters go along.
     */
    private fun loginToken(req: Request): Response {
        val account = accountOf(req) ?: return Response.error(403, "No activated portal account for this sign-in.")
        if (!account.termsAccepted) return Response.error(403, "The portal's terms have not been accepted.")
        val body = req.json().asJsonObject
        val personId = body.get("person")?.takeUnless { it.isJsonNull }?.asString
        val person = (if (personId == null) account.persons.firstOrNull() else account.persons.firstOrNull { it.id == personId })
            ?: return Response.error(403, "This person's record is not open to this account.")
        val page = body.get("page")?.asString.orEmpty().ifEmpty { return Response.error(400, "No page named.") }
        val host = req.header("host") ?: "127.0.0.1:${LocalServer.PORT}"
        val query = listOf("person" to person.id) + (body.getAsJsonObject("parameters")?.entrySet().orEmpty().map { it.key to it.value.asString })
        val url = "http://$host/mychart/${LocalServer.encode(page)}?" + query.joinToString("&") { "${LocalServer.encode(it.first)}=${LocalServer.encode(it.second)}" }
        return Response.json(mapOf("loginUrl" to url, "allowedHosts" to listOf(host.substringBefore(':'))))
    }

    private fun fdiPage(req: Request): Response = page(req, req.params["id"].orEmpty())

    private fun portalPage(req: Request): Response = page(req, req.params["page"].orEmpty())

    /** The portal screens that each portal page links to (links of the portal SDK's "epichttp" scheme). */
    private val SCREENS = listOf("messages", "labs", "appointments", "medslist")

    /** The portal's page [name] for the person that the link names (the people of activated accounts only), with links to the other portal screens. */
    private fun page(req: Request, name: String): Response {
        val person = accounts.filter { it.email != null }.flatMap { it.persons }.firstOrNull { it.id == req.query["person"] }
            ?: return Response.html("<html><head><title>Link expired</title></head><body>This link is not valid.</body></html>", 404)
        val links = SCREENS.filter { it != name }.joinToString(" ") { "<a href=\"epichttp://$it\">$it</a>" }
        return Response.html("<html><head><title>MyChart $name</title></head><body><h1>$name</h1><p>For ${person.name}</p><p>$links</p></body></html>")
    }

    private fun claims(token: String): Map<String, Any?>? = try {
        @Suppress("UNCHECKED_CAST")
        LocalServer.gson.fromJson(String(Base64.getUrlDecoder().decode(token.split('.')[1])), Map::class.java) as Map<String, Any?>
    } catch (e: Exception) {
        null
    }
}
