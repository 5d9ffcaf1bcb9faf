package localserver

import com.google.gson.JsonParser
import java.util.Base64

/**
 * Stand-in for the person store's device registrations, where the app's PersonStorePushNotificationService
 * registers the device's push token. `PUT /person-store/device-registrations` with a person-store bearer token and
 * `{pushToken, timeZoneId, platform, brand, state}` registers the token for the person that the bearer token names
 * (state "registered") or drops it ("unregistered"); `GET` lists that person's registered devices.
 */
object PushRoutes : Routes {
    data class Device(val pushToken: String, val timeZoneId: String?, val platform: String?, val brand: String?)

    /** Person -> push token -> device. */
    private val devices = mutableMapOf<String, MutableMap<String, Device>>()

    /** The devices registered for [person], for the tests. */
    fun devicesOf(person: String): List<Device> = devices[person]?.values?.toList().orEmpty()

    override fun reset() = devices.clear()

    override fun register(server: LocalServer) {
        server.put("/person-store/device-registrations") { req ->
            val person = personOf(req) ?: return@put Response.error(401, "a person-store bearer token is required")
            val body = req.json().asJsonObject
            val field = { name: String -> body[name]?.takeUnless { it.isJsonNull }?.asString }
            val token = field("pushToken").orEmpty()
            if (token.isEmpty()) return@put Response.error(400, "pushToken is required")
            val registered = devices.getOrPut(person) { linkedMapOf() }
            val state = field("state")
            when (state) {
                "registered" -> registered[token] = Device(token, field("timeZoneId"), field("platform"), field("brand"))
                "unregistered" -> registered.remove(token)
                else -> return@put Response.error(400, "state is registered or unregistered")
            }
            println("[person-store] $person: push token $token $state; registered devices: ${registered.keys}")
            Response.json(mapOf("person" to person, "devices" to registered.values))
        }
        server.get("/person-store/device-registrations") { req ->
            val person = personOf(req) ?: return@get Response.error(401, "a person-store bearer token is required")
            Response.json(mapOf("person" to person, "devices" to devicesOf(person)))
        }
    }

    /** The person of the request's bearer token: the `sub` claim of a JWT, else the token itself. */
    private fun personOf(req: Request): String? {
        val token = req.header("Authorization")?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        return runCatching {
            val claims = String(Base64.getUrlDecoder().decode(token.split('.')[1]))
            JsonParser.parseString(claims).asJsonObject["sub"].asString
        }.getOrNull() ?: token
    }
}
