package localserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.Base64

/**
 * Stands in for the web sites whose pages the app opens in its web views (display_config.json): the legal and
 * information pages, the wellness page and the recommended-blogs feed of the wellness tab with their articles, and
 * the PDF documents that a dashboard link opens in the PDF viewer. The feed lists the recommended articles; each
 * link posts the page bridge's `navigateToViewContent` request to the handler that the app names in the feed's
 * address (`bridge_api_handler_name`). An editor publishes an article (`POST /wellness/articles`). PDFs are written
 * from their document's lines. Seeded from `web/pages.json`.
 *
 * The smart assistant (the dashboard's
 * `https://grace…` card, served here as `https://grace.localhost/assistant`): it knows the user by the cookies that
 * the app's assistant screen sets (`health_system_token`, the sign-in service's access token; with live chat on,
 * also `health_system_id_token` and `mobile_app_auth_client_id`), opens on the part the card's `entrypoint` names,
 * offers live chat only when asked for it (`enableLiveChat=true`) with an ID token, and links a nurse line (`tel:`)
 * and directions (a maps link), which the app opens outside the web view.
 */
object WebPageRoutes : Routes {
    private val pages = mutableListOf<JsonObject>()
    private val articles = mutableListOf<JsonObject>()
    private val documents = mutableListOf<JsonObject>()
    private val entrypoints = mapOf(
        "symptomchecker" to "Check your symptoms",
        "helpmefindcare" to "Find the right care",
        "financialeligibility" to "Financial assistance",
        "mainMenu" to "More options",
    )

    override fun reset() {
        val seed = JsonParser.parseString(LocalServer.readData("web/pages.json")).asJsonObject
        listOf(pages to "pages", articles to "articles", documents to "documents").forEach { (list, key) ->
            list.clear()
            seed[key].asJsonArray.mapTo(list) { it.asJsonObject }
        }
    }

    override fun register(server: LocalServer) {
        pages.forEach { page -> server.get(page.text("path")) { html(page.text("title"), "<p>${page.text("body")}</p>") } }

        server.get("/wellness") {
            html("Wellness", "<p>Articles to help you stay well.</p>" + articles.joinToString("") { link(it, null) })
        }
        server.get("/wellness/recommended") { req ->
            val brand = req.query["brand"].orEmpty()
            html("Recommended for you", "<p>Recommended by $brand</p>" +
                articles.filter { it["recommended"].asBoolean }.joinToString("") { link(it, req.query["bridge_api_handler_name"]) })
        }
        server.get("/wellness/articles/{id}") { req ->
            val article = articles.firstOrNull { it.text("id") == req.params["id"] }
                ?: return@get html("Not found", "<p>No such article.</p>", 404)
            html(article.text("title"), "<p>${article.text("category")}</p><p>${article.text("body")}</p>")
        }
        // An editor publishes an article: {"id", "title", "category", "summary", "body", "recommended"}.
        server.post("/wellness/articles") { req ->
            val article = req.json().asJsonObject
            if (article.text("id").isEmpty() || article.text("title").isEmpty()) return@post Response.error(400, "an article needs an id and a title")
            articles.removeAll { it.text("id") == article.text("id") }
            articles += article
            Response.json(article, 201)
        }

        server.get("/documents/{name}") { req ->
            val document = documents.firstOrNull { it.text("name") == req.params["name"] }
                ?: return@get Response.error(404, "no document ${req.params["name"]}")
            Response(200, pdf(listOf(document.text("title")) + document["lines"].asJsonArray.map { it.asString }), "application/pdf")
        }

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

    private fun JsonObject.text(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()

    private fun html(title: String, body: String, status: Int = 200) =
        Response.html("<html><head><title>$title</title></head><body><h1>$title</h1>$body</body></html>", status)

    /** An article's entry: a link to its page, which a feed hands to the app's bridge when the page has one. */
    private fun link(article: JsonObject, bridge: String?): String {
        val url = "${LocalServer.BASE_URL}/wellness/articles/${article.text("id")}"
        val message = "{\"messageType\":\"actionRequest\",\"request\":\"navigateToViewContent\"," +
            "\"parameters\":{\"contentId\":\"${article.text("id")}\",\"contentUrl\":\"$url\"}}"
        val click = if (bridge.isNullOrEmpty()) "" else " onclick='window.$bridge.postMessage(JSON.stringify($message)); return false;'"
        return "<p><a href=\"$url\"$click>${article.text("title")}</a><br>${article.text("summary")}</p>"
    }

    /** A one-page PDF with [lines] of text, one under the other. */
    private fun pdf(lines: List<String>): ByteArray {
        val text = lines.withIndex().joinToString("\n") { (i, line) ->
            "BT /F1 ${if (i == 0) 18 else 12} Tf 50 ${780 - 24 * i} Td (${line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET"
        }
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length ${text.toByteArray().size} >>\nstream\n$text\nendstream",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, body -> out.length.also { out.append("${i + 1} 0 obj\n$body\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append(String.format("%010d 00000 n \n", it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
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
