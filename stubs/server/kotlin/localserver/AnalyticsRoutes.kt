package localserver

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Stand-in for the analytics service that the app's analytics client (Amplitude) uploads its events to, at the
 * address that the app's `amplitude_server_url` names. It takes the client's batches (form fields `client`, the API
 * key, and `e`, a JSON array of events), keeps every event in the order received and prints one line per event
 * (`[analytics] <event type> <properties>`; a profile update is an `$identify` event with its user properties), so a
 * run can read what the app sent. `GET /amplitude/events` gives them back. The client uploads 30 s after an event
 * (a `wait:30s` step), or when the app leaves the foreground.
 */
object AnalyticsRoutes : Routes {
    val events: MutableList<JsonObject> = CopyOnWriteArrayList()

    override fun reset() = events.clear()

    override fun register(server: LocalServer) {
        server.post("/amplitude/server/url") { req ->
            val form = req.form()
            // The client reads the answer's text: "success" lets it drop the uploaded events.
            if (form["client"].isNullOrBlank()) return@post Response(200, "invalid_api_key".toByteArray(), "text/plain")
            JsonParser.parseString(form["e"] ?: "[]").asJsonArray.map { it.asJsonObject }.forEach { event ->
                events += event
                val type = event.get("event_type")?.asString
                val properties = if (type == "\$identify") event.get("user_properties") else event.get("event_properties")
                println("[analytics] $type ${properties ?: "{}"}")
            }
            Response(200, "success".toByteArray(), "text/plain")
        }
        server.get("/amplitude/events") { Response.json(events) }
    }
}
