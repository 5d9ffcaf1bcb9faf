package localserver

import java.util.Base64

/**
 * Stands in for the web sites whose pages the app opens in its web views. The smart assistant (the dashboard's
 * `https://grace…` card, served here as `https://grace.localhost/assistant`): it knows the user by the cookies that
 * the app's assistant screen sets (`health_system_token`, the sign-in service's access token; with live chat on,
 * also `health_system_id_token` and `mobile_app_auth_client_id`), opens on the part the card's `entrypoint` names,
 * offers live chat only when asked for it (`enableLiveChat=true`) with an ID token, and links a nurse line (`tel:`)
 * and directions (a maps link), which the app opens outside the web view.
 */
object WebPageRoutes : Routes {
    private val entrypoints = mapOf(
        "symptomchecker" to "Check your symptoms",
        "helpmefindcare" to "Find the right care",
        "financialeligibility" to "Financial assistance",
        "mainMenu" to "More options",
    )

    override fun register(server: LocalServer) {
        server.get("/assistant") { req ->
            val cookies = req.header("Cookie").orEmpty().split(';').map { it.trim().split('=', limit = 2) }
                .filter { it.size == 2 }.associate { it[0] to it[1] }
            val user = claims(cookies["health_system_token"])
                ?.takeIf { (it["exp"] as? Number)?.toLong() ?: 0 > System.currentTimeMillis() / 1000 }
            val heading = entrypoints[req.query["entrypoint"]] ?: "How can I help?"
            if (user == null) {
                return@get assistantPage(heading, "<p>Sign in to the app to use the care assistant.</p>", 401)
            }
            val idToken = claims(cookies["health_system_id_token"])
            val chat = if (req.query["enableLiveChat"] == "true" && idToken?.get("sub") == user["sub"]) {
                "<p>Live chat with a nurse is open (app ${cookies["mobile_app_auth_client_id"].orEmpty()}).</p>"
            } else ""
            val name = (idToken?.get("given_name") ?: user["email"] ?: user["sub"]).toString()
            assistantPage(heading, "<p>Hi $name, tell me what brings you here.</p>$chat" +
                "<p><a href=\"tel:+15550100\">Call the nurse line</a></p>" +
                "<p><a href=\"https://maps.google.com/maps/dir/?api=1&destination=Swedish+First+Hill\">Directions to the clinic</a></p>")
        }
    }

    /** The claims of an unsigned JWT (the sign-in service's tokens), or null. */
    private fun claims(token: String?): Map<String, Any?>? = token?.let {
        runCatching {
            @Suppress("UNCHECKED_CAST")
            LocalServer.gson.fromJson(String(Base64.getUrlDecoder().decode(it.split('.')[1])), Map::class.java) as Map<String, Any?>
        }.getOrNull()
    }

    private fun assistantPage(heading: String, body: String, status: Int = 200) =
        Response.html("<html><head><title>Care Assistant</title></head><body><h1>$heading</h1>$body</body></html>", status)
}
