/*
 * Keeps all state in this one object, and `reset` must run before any handler is used: it reloads
 * the practice data and empties the visit and session maps, and `practice` has no value until
 * then. A new visit first passes the same availability check that the wait-time endpoint reports.
 * It then gets the first provider listed for its region, two media sessions keyed `wr-` and `vc-`
 * followed by its id, and the status `waitingroom`. The provider routes move a visit to `invisit`
 * and then `done`, or to `staffdeclined`; the cancel route sets `cancelled`, and a
 * `participantLeft` signal also sets `done`. Every connect, publish, unpublish and signal appends
 * an event numbered from one counter shared by all sessions, so a client polls `/events?after=`
 * with the last number it saw. Connection tokens are not stored: they are recomputed from the
 * session and user id whenever they are issued or checked.
 */
package localserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Clock
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.UUID

/**
 * Stands in for the virtual-visit service (the `/api/N/...` calls of `org.elroro.services.virtualvisit`,
 * `practices` and `integrations`, the brand's insurance issuers and the coupon codes of the payment step) and for the video provider's media server that the OpenTok stand-in of
 * `stubs/src/main/java/com/opentok/android` connects to (`/opentok/sessions/...`). It holds the practice and its
 * regions (from `virtualvisit/practice.json`), the on-call providers, the visits with their queue, chat,
 * waiting-room events and feedback, and the video sessions with their connections, streams and signals.
 * Region availability and wait times are computed from the opening hours, the providers on call and the queue.
 * The provider's side of a visit is driven through `/provider/visits/{id}/...` (join, chat, end, decline), as a
 * run's `server:` steps do.
 */
object VirtualVisitRoutes : Routes {
    /** The clock that opening hours and wait times are computed with (tests may fix it). */
    var clock: Clock = Clock.systemDefaultZone()

    private const val API_KEY = "local-media"
    private val DAYS = listOf("SU", "MO", "TU", "WE", "TH", "FR", "SA")
    private val LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")

    private lateinit var practice: JsonObject
    private val visits = linkedMapOf<String, JsonObject>()
    private val sessions = mutableMapOf<String, MediaSession>()
    private var nextVisit = 1001
    private var seq = 0L

    private class MediaSession(val visitId: String) {
        val connections = linkedMapOf<String, String>()
        val streams = linkedMapOf<String, Pair<String, String>>()
        val events = mutableListOf<JsonObject>()
    }

    override fun reset() {
        practice = JsonParser.parseString(LocalServer.readData("virtualvisit/practice.json")).asJsonObject
        visits.clear()
        sessions.clear()
        nextVisit = 1001
        seq = 0
    }

    override fun register(server: LocalServer) {
        // The service's base URL ends in `/virtualvisit/`; the contracts mostly use absolute paths, some relative.
        fun get(path: String, h: (Request) -> Response) { server.get(path, h); server.get("/virtualvisit$path", h) }
        fun post(path: String, h: (Request) -> Response) { server.post(path, h); server.post("/virtualvisit$path", h) }

        get("/api/9/practices/{practiceId}") { req ->
            if (req.params["practiceId"] != practice.str("id")) Response.error(404, "no practice ${req.params["practiceId"]}")
            else Response.json(practiceJson())
        }
        get("/api/9/regions/waittimes") { req ->
            val codes = req.query["regionCodes"]?.split(',')?.filter { it.isNotBlank() }.orEmpty()
            val regions = regions().filter { codes.isEmpty() || it.str("regionCode") in codes }
            if (regions.isEmpty()) return@get Response.error(400, "NO_REGIONS_FOUND")
            Response.json(regions.map { availability(it) })
        }
        get("/api/v2/brand/{tenant}/insuranceissuers") { req ->
            val issuers = practice.getAsJsonObject("insuranceIssuers").getAsJsonArray(req.params["tenant"])
                ?: return@get Response.error(404, "no brand ${req.params["tenant"]}")
            Response.json(mapOf("insuranceIssuers" to issuers))
        }
        get("/api/v2/coupon/{couponCode}/verify") { req ->
            val coupon = practice.getAsJsonArray("coupons").map { it.asJsonObject }
                .firstOrNull { it.str("couponCode").equals(req.params["couponCode"], ignoreCase = true) }
                ?: return@get Response.error(404, "no coupon ${req.params["couponCode"]}")
            Response.json(coupon)
        }
        get("/api/9/modalities") { Response.json(practice.getAsJsonArray("modalities").map { mapOf("name" to it.asString) }) }
        get("/api/9/assignmentqualifiers") { Response.json(practice.getAsJsonArray("assignmentQualifiers").map { mapOf("name" to it.asString) }) }
        post("/api/9/visits") { req -> createVisit(req.json().asJsonObject) }
        get("/api/9/visits/{visitId}/summary") { req -> visit(req) { Response.json(summary(it)) } }
        get("/api/9/visits/{visitId}/waittime") { req -> visit(req) { waitTime(it) } }
        get("/api/6/visit/{visitID}/token/{sessionID}") { req ->
            val visit = visits[req.params["visitID"]] ?: return@get Response.error(404, "no visit")
            val session = req.params["sessionID"]!!
            if (session != visit.str("waitingRoomSessionId") && session != visit.str("conferenceSessionId")) {
                Response.error(404, "no session $session in this visit")
            } else Response.json(mapOf("token" to token(session, visit.str("userId"))))
        }
        post("/api/8/visits/virtual/{visitId}/waitingRoomEvents") { req ->
            visit(req) { it.getAsJsonArray("waitingRoomEvents").add(req.json()); Response.empty() }
        }
        post("/api/6/visit/{visitID}/chat/{sessionID}") { req ->
            val visit = visits[req.params["visitID"]] ?: return@post Response.error(404, "no visit")
            val body = req.json().asJsonObject
            val data = body.getAsJsonObject("data") ?: return@post Response.error(400, "no message")
            visit.getAsJsonArray("chat").add(JsonObject().apply {
                addProperty("from", data.str("displayName"))
                addProperty("sessionId", req.params["sessionID"])
                addProperty("message", data.str("message"))
            })
            Response.empty()
        }
        post("/api/9/visits/virtual/{visitId}/cancel") { req ->
            visit(req) {
                if (it.str("status") in setOf("done", "cancelled")) return@visit Response.error(400, "visit is ${it.str("status")}")
                it.addProperty("status", "cancelled")
                Response.empty()
            }
        }
        post("/api/6/visit/{visitId}/feedback") { req ->
            visit(req) {
                val feedback = req.json().asJsonObject
                if (feedback.size() == 0) return@visit Response.error(400, "no feedback")
                it.getAsJsonArray("feedback").add(feedback)
                Response.empty()
            }
        }
        get("/api/6/visit/{visitId}/feedback") { req -> visit(req) { Response.json(it.getAsJsonArray("feedback")) } }
        post("/api/6/mobile/app/{app}/platform/{platform}/devices") { req ->
            val body = req.json().asJsonObject
            val visit = visits.values.firstOrNull { it.str("userId") == body.str("deviceId") }
                ?: return@post Response.error(404, "no visit of user ${body.str("deviceId")}")
            visit.addProperty("pushToken", body.str("token"))
            Response.empty()
        }
        post("/api/8/visits/{visitId}/integrations/{accountKey}/devices") { req ->
            visit(req) {
                if (req.params["accountKey"] != "tytocare" || !it.getAsJsonObject("tytoCare").get("enabled").asBoolean) {
                    Response.error(400, "integration not enabled for this visit")
                } else {
                    Response.json(mapOf("tytoCare" to mapOf("pairingDetails" to mapOf(
                        "visitId" to it.str("visitId"), "pairingCode" to UUID.randomUUID().toString().take(8),
                    ))))
                }
            }
        }

        // The provider's side of a visit.
        server.get("/provider/visits/{visitId}") { req -> visit(req) { Response.json(it) } }
        server.post("/provider/visits/{visitId}/join") { req ->
            visit(req) {
                if (it.str("status") != "waitingroom") return@visit Response.error(409, "visit is ${it.str("status")}")
                val session = sessions.getValue(it.str("conferenceSessionId"))
                val connection = connect(session, "provider")
                publish(session, connection, it.str("provider"))
                it.addProperty("status", "invisit")
                Response.json(it)
            }
        }
        server.post("/provider/visits/{visitId}/chat") { req ->
            visit(req) {
                val text = req.json().asJsonObject.str("message")
                if (text.isBlank()) return@visit Response.error(400, "no message")
                val sessionId = if (it.str("status") == "invisit") it.str("conferenceSessionId") else it.str("waitingRoomSessionId")
                val session = sessions.getValue(sessionId)
                val from = session.connections.entries.firstOrNull { c -> c.value == "provider" }?.key ?: connect(session, "provider")
                val message = JsonObject().apply {
                    addProperty("fromParticipant", it.str("provider"))
                    addProperty("sessionId", sessionId)
                    addProperty("creationTime", clock.millis())
                    addProperty("uniqueId", UUID.randomUUID().toString())
                    addProperty("message", text)
                    addProperty("isAutomated", false)
                }
                signal(session, from, "instantMessage", message.toString())
                it.getAsJsonArray("chat").add(JsonObject().apply {
                    addProperty("from", it.str("provider")); addProperty("sessionId", sessionId); addProperty("message", text)
                })
                Response.json(message)
            }
        }
        server.post("/provider/visits/{visitId}/end") { req ->
            visit(req) {
                if (it.str("status") != "invisit") return@visit Response.error(409, "visit is ${it.str("status")}")
                val session = sessions.getValue(it.str("conferenceSessionId"))
                val from = session.connections.entries.first { c -> c.value == "provider" }.key
                signal(session, from, "participantLeft", """{"isExplicit":true}""")
                it.addProperty("status", "done")
                Response.json(it)
            }
        }
        server.post("/provider/visits/{visitId}/decline") { req ->
            visit(req) {
                if (it.str("status") != "waitingroom") return@visit Response.error(409, "visit is ${it.str("status")}")
                val session = sessions.getValue(it.str("waitingRoomSessionId"))
                signal(session, connect(session, "provider"), "statusChange", """{"status":"staffdeclined"}""")
                it.addProperty("status", "staffdeclined")
                Response.json(it)
            }
        }

        // The media server of the video sessions.
        server.post("/opentok/sessions/{sessionId}/connections") { req ->
            val session = sessions[req.params["sessionId"]] ?: return@post Response.error(404, "no session")
            val body = req.json().asJsonObject
            val visit = visits.getValue(session.visitId)
            if (body.str("token") != token(req.params["sessionId"]!!, visit.str("userId"))) return@post Response.error(403, "bad token")
            val others = session.connections.map { (id, data) -> mapOf("connectionId" to id, "data" to data) }
            val streams = session.streams.map { (id, s) -> mapOf("streamId" to id, "connectionId" to s.first, "name" to s.second) }
            val id = connect(session, "patient")
            Response.json(mapOf("connectionId" to id, "data" to "patient", "connections" to others, "streams" to streams, "seq" to seq))
        }
        server.delete("/opentok/sessions/{sessionId}/connections/{connectionId}") { req ->
            val session = sessions[req.params["sessionId"]] ?: return@delete Response.error(404, "no session")
            val id = req.params["connectionId"]!!
            if (session.connections.remove(id) == null) return@delete Response.error(404, "no connection")
            session.streams.filterValues { it.first == id }.keys.forEach { unpublish(session, it) }
            event(session, "connectionDestroyed", id)
            Response.empty()
        }
        server.get("/opentok/sessions/{sessionId}/events") { req ->
            val session = sessions[req.params["sessionId"]] ?: return@get Response.error(404, "no session")
            val after = req.query["after"]?.toLongOrNull() ?: 0
            val own = req.query["connectionId"]
            Response.json(session.events.filter { it.get("seq").asLong > after })
                .takeIf { own == null || own in session.connections } ?: Response.error(404, "not connected")
        }
        server.post("/opentok/sessions/{sessionId}/signals") { req ->
            val session = sessions[req.params["sessionId"]] ?: return@post Response.error(404, "no session")
            val body = req.json().asJsonObject
            val from = body.str("connectionId")
            if (from !in session.connections) return@post Response.error(403, "not connected")
            signal(session, from, body.str("type"), body.get("data")?.takeIf { !it.isJsonNull }?.asString)
            if (body.str("type") == "participantLeft") visits[session.visitId]?.addProperty("status", "done")
            Response.empty()
        }
        server.post("/opentok/sessions/{sessionId}/streams") { req ->
            val session = sessions[req.params["sessionId"]] ?: return@post Response.error(404, "no session")
            val body = req.json().asJsonObject
            if (body.str("connectionId") !in session.connections) return@post Response.error(403, "not connected")
            Response.json(mapOf("streamId" to publish(session, body.str("connectionId"), body.str("name"))))
        }
        server.delete("/opentok/sessions/{sessionId}/streams/{streamId}") { req ->
            val session = sessions[req.params["sessionId"]] ?: return@delete Response.error(404, "no session")
            if (!unpublish(session, req.params["streamId"]!!)) Response.error(404, "no stream") else Response.empty()
        }
    }

    private fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""

    private fun regions(): List<JsonObject> = practice.getAsJsonArray("regions").map { it.asJsonObject }

    private fun visit(req: Request, then: (JsonObject) -> Response): Response {
        val visit = visits[req.params["visitId"] ?: req.params["visitID"]] ?: return Response.error(404, "no visit")
        return then(visit)
    }

    /**
     * The token is `T1==` followed by the hex of the Java string hash of `sessionId:userId`, so
     * the same pair always gives the same token, and the connection route checks a token by
     * recomputing it. OpenTok's server SDKs instead sign each token with the project's secret and
     * put a role and an expiry time in it.
     */
    private fun token(sessionId: String, userId: String) = "T1==" + "$sessionId:$userId".hashCode().toUInt().toString(16)

    /** A region's opening window on a day: closed days have an empty window at midnight. */
    private fun window(region: JsonObject, date: LocalDate): Pair<LocalDateTime, LocalDateTime> {
        val open = DAYS[date.dayOfWeek.value % 7] in region.str("days").split(',')
        if (!open) return date.atStartOfDay() to date.atStartOfDay()
        return date.atTime(LocalTime.parse(region.str("opens"))) to date.atTime(LocalTime.parse(region.str("closes")))
    }

    private fun practiceJson(): JsonObject = JsonObject().apply {
        listOf("id", "displayName", "careMode", "payment", "epicBookingEnabled").forEach { add(it, practice.get(it)) }
        val sunday = LocalDate.now(clock).with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
        add("practiceRegions", JsonArray().apply {
            regions().forEach { region ->
                add(JsonObject().apply {
                    listOf("id", "displayName", "regionCode", "active", "busy", "busyMessage", "visitPrice").forEach { add(it, region.get(it)) }
                    region.get("pediatricsAgeRange")?.let { add("pediatricsAgeRange", it) }
                    add("availability", JsonArray().apply {
                        (0L until 7L).forEach { day ->
                            val (start, end) = window(region, sunday.plusDays(day))
                            add(JsonObject().apply { addProperty("start", LOCAL.format(start)); addProperty("end", LOCAL.format(end)) })
                        }
                    })
                })
            }
        })
    }

    private fun providersOnCall(regionCode: String) = practice.getAsJsonArray("providers").count { it.asJsonObject.str("region") == regionCode }

    private fun queue(regionCode: String) = visits.values.filter { it.str("regionCode") == regionCode && it.str("status") == "waitingroom" }

    /** Whether a region takes a virtual visit now, and if not, why. */
    private fun availability(region: JsonObject): Map<String, Any?> {
        val code = region.str("regionCode")
        val now = LocalDateTime.now(clock)
        val (start, end) = window(region, now.toLocalDate())
        val reason = when {
            !region.get("active").asBoolean || now.isBefore(start) || !now.isBefore(end) -> "OFF_HOURS"
            providersOnCall(code) == 0 -> "NO_ON_CALL_PROVIDERS"
            region.get("busy").asBoolean ||
                queue(code).size >= providersOnCall(code) * practice.get("visitsPerProvider").asInt -> "REGION_BUSY"
            else -> null
        }
        return mapOf("regionCode" to code, "visitTypeName" to "virtual", "available" to (reason == null), "reason" to reason)
    }

    private fun createVisit(body: JsonObject): Response {
        val patient = body.getAsJsonObject("patient") ?: return Response.error(400, "no patient")
        val details = body.getAsJsonObject("visitDetails") ?: return Response.error(400, "no visit details")
        if (patient.str("firstName").isBlank() || patient.str("lastName").isBlank()) return Response.error(400, "patient name missing")
        if (details.str("visitReason").isBlank()) return Response.error(400, "visit reason missing")
        if (details.str("practiceId") != practice.str("id")) return Response.error(404, "no practice ${details.str("practiceId")}")
        val region = regions().firstOrNull { it.str("regionCode") == details.str("stateLicensure") }
            ?: return Response.error(400, "NO_REGIONS_FOUND")
        availability(region)["reason"]?.let { return Response.error(400, it.toString()) }
        val id = "vv-${nextVisit++}"
        val provider = practice.getAsJsonArray("providers").map { it.asJsonObject }
            .first { it.str("region") == region.str("regionCode") }.str("name")
        val visit = JsonObject().apply {
            addProperty("visitId", id)
            addProperty("userId", "user-$id")
            addProperty("practiceId", practice.str("id"))
            addProperty("regionCode", region.str("regionCode"))
            addProperty("status", "waitingroom")
            addProperty("modality", "video")
            addProperty("brand", details.str("brand").ifBlank { practice.str("brand") })
            addProperty("patientName", "${patient.str("firstName")} ${patient.str("lastName")}")
            addProperty("visitReason", details.str("visitReason"))
            addProperty("provider", provider)
            addProperty("createdAt", clock.millis())
            addProperty("waitingRoomSessionId", "wr-$id")
            addProperty("conferenceSessionId", "vc-$id")
            add("tytoCare", practice.getAsJsonObject("tytoCare").deepCopy())
            add("chat", JsonArray())
            add("waitingRoomEvents", JsonArray())
            add("feedback", JsonArray())
        }
        visits[id] = visit
        sessions["wr-$id"] = MediaSession(id)
        sessions["vc-$id"] = MediaSession(id)
        return Response.json(mapOf("visitId" to id))
    }

    private fun summary(visit: JsonObject): Map<String, Any?> = mapOf(
        "visitId" to visit.str("visitId"),
        "userId" to visit.str("userId"),
        "practiceId" to visit.str("practiceId"),
        "status" to visit.str("status"),
        "modality" to visit.str("modality"),
        "brand" to visit.str("brand"),
        "tokBoxVisit" to mapOf(
            "apiKey" to API_KEY,
            "waitingRoomSession" to mapOf("sessionId" to visit.str("waitingRoomSessionId")),
            "videoConferenceSession" to mapOf("sessionId" to visit.str("conferenceSessionId")),
        ),
        "integrations" to mapOf("tytoCareIntegration" to visit.get("tytoCare")),
    )

    /** The wait of a visit in the waiting room: the visits ahead of it in its region, shared by the providers on call. */
    private fun waitTime(visit: JsonObject): Response {
        if (visit.str("status") != "waitingroom") return Response.error(404, "visit is not waiting")
        val code = visit.str("regionCode")
        val position = queue(code).sortedBy { it.get("createdAt").asLong }.indexOfFirst { it.str("visitId") == visit.str("visitId") } + 1
        val providers = providersOnCall(code).coerceAtLeast(1)
        val minutes = ((position * practice.get("minutesPerVisit").asInt) + providers - 1) / providers
        return Response.json(mapOf(
            "estimatedWaitTimeSeconds" to minutes * 60,
            "estimatedWaitTimeMessage" to if (minutes <= 1) "About 1 minute" else "About $minutes minutes",
            "estimateGeneratedAt" to ZonedDateTime.now(clock).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
        ))
    }

    private fun event(session: MediaSession, type: String, connectionId: String, fill: JsonObject.() -> Unit = {}) {
        session.events += JsonObject().apply {
            addProperty("seq", ++seq)
            addProperty("type", type)
            addProperty("connectionId", connectionId)
            fill()
        }
    }

    private fun connect(session: MediaSession, data: String): String {
        val id = "conn-${UUID.randomUUID().toString().take(8)}"
        session.connections[id] = data
        event(session, "connectionCreated", id) { addProperty("data", data) }
        return id
    }

    private fun publish(session: MediaSession, connectionId: String, name: String): String {
        val id = "stream-${UUID.randomUUID().toString().take(8)}"
        session.streams[id] = connectionId to name
        event(session, "streamCreated", connectionId) { addProperty("streamId", id); addProperty("name", name) }
        return id
    }

    private fun unpublish(session: MediaSession, streamId: String): Boolean {
        val stream = session.streams.remove(streamId) ?: return false
        event(session, "streamDestroyed", stream.first) { addProperty("streamId", streamId) }
        return true
    }

    private fun signal(session: MediaSession, from: String, type: String, data: String?) =
        event(session, "signal", from) { addProperty("signalType", type); addProperty("data", data) }
}
