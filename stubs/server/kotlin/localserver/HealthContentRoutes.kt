package localserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.UUID

/**
 * Stands in for the health content publisher: the feed document `health-content-payload.json` that the health
 * content feature fetches (version, interest categories, content items, notifications), the pages of the items that
 * its content view opens, and what an editor does: publish an item or a notification, which makes a new version
 * (the publication time in epoch millis). Seeded from `health-content/payload.json`.
 */
object HealthContentRoutes : Routes {
    private var version = 0L
    private val categories = JsonArray()
    private val contents = mutableListOf<JsonObject>()
    private val notifications = mutableListOf<JsonObject>()

    override fun reset() {
        val seed = JsonParser.parseString(LocalServer.readData("health-content/payload.json")).asJsonObject
        version = seed["version"].asLong
        categories.apply { while (size() > 0) remove(0) }.addAll(seed["categories"].asJsonArray)
        contents.clear()
        seed["contents"].asJsonArray.mapTo(contents) { it.asJsonObject }
        notifications.clear()
        seed["notifications"].asJsonArray.mapTo(notifications) { it.asJsonObject }
    }

    override fun register(server: LocalServer) {
        server.get("/health-content/health-content-payload.json") { Response.json(payload()) }

        server.get("/health-content/articles/{uuid}") { req ->
            val item = contents.firstOrNull { it["uuid"].asString == req.params["uuid"] }
                ?: return@get Response.html("<html><body><h1>Not found</h1></body></html>", 404)
            Response.html("<html><body><h1>${item.text("name")}</h1><p>${item.text("description")}</p>" +
                "<p>${item.text("body")}</p></body></html>")
        }

        // An editor publishes an item: {"name", "type", "categories": [...], "description", "body"}.
        server.post("/health-content/contents") { req ->
            val item = req.json().asJsonObject
            if (item.text("name").isEmpty()) return@post Response.error(400, "an item needs a name")
            val known = categories.map { it.asJsonObject["uuid"].asString }
            val unknown = item.getAsJsonArray("categories")?.map { it.asString }.orEmpty().filter { it !in known }
            if (unknown.isNotEmpty()) return@post Response.error(400, "unknown categories $unknown")
            if (!item.has("uuid")) item.addProperty("uuid", "item-" + UUID.randomUUID())
            contents.removeAll { it["uuid"].asString == item["uuid"].asString }
            contents += item
            publish()
            Response.json(mapOf("uuid" to item["uuid"].asString, "version" to version), 201)
        }

        // An editor publishes a notification, in the payload's own shape (uuid optional).
        server.post("/health-content/notifications") { req ->
            val note = req.json().asJsonObject
            if (note.text("title").isEmpty() || note.text("type").isEmpty() || note.text("target").isEmpty()) {
                return@post Response.error(400, "a notification needs a title, a type and a target")
            }
            note.get("contentId")?.asString?.let { id ->
                if (contents.none { it["uuid"].asString == id }) return@post Response.error(400, "no item $id")
            }
            if (!note.has("uuid")) note.addProperty("uuid", "note-" + UUID.randomUUID())
            notifications.removeAll { it["uuid"].asString == note["uuid"].asString }
            notifications += note
            publish()
            Response.json(mapOf("uuid" to note["uuid"].asString, "version" to version), 201)
        }
    }

    /** A new version is the publication time, and always later than the one before. */
    private fun publish() {
        version = maxOf(version + 1, System.currentTimeMillis())
    }

    /** The feed as the app reads it: items carry the address of their page instead of its text. */
    private fun payload() = JsonObject().apply {
        addProperty("version", version)
        add("categories", categories.deepCopy())
        add("contents", JsonArray().apply {
            contents.forEach { item ->
                add(item.deepCopy().apply {
                    remove("body")
                    addProperty("url", "${LocalServer.BASE_URL}/health-content/articles/${item["uuid"].asString}")
                })
            }
        })
        add("notifications", JsonArray().apply { notifications.forEach { add(it.deepCopy()) } })
    }

    private fun JsonObject.text(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
}
