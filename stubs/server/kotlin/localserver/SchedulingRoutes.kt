package localserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Base64
import java.util.UUID

/**
 * Stand-in for the scheduling back end that the ElroRo services call (the FHIR-orchestration host for the `v1`/`v2`
 * paths, the visit service for the `api/N` paths) and for the identity service's demographics link (`pims`):
 * retail clinics (departments) with their hours, visit types and providers, seeded from `scheduling/departments.json`;
 * time slots computed from those hours for the next [DAYS_AHEAD] days, less the slots in the past and the booked ones;
 * patients (the demographics linked per EHR, created and read) and retail visits booked and cancelled, all held in
 * memory per signed-in user (the `sub` of the bearer token, or the token itself); also the SDK's validation settings
 * (`scheduling/validation_configs.json`) and its remote log, and the urgent-care wait-time service (`clockwise`): the
 * current wait of a walk-in clinic from its queue and hours in `scheduling/walk_in_queues.json`.
 */
object SchedulingRoutes : Routes {
    const val DAYS_AHEAD = 7L

    private val departments = mutableListOf<JsonObject>()
    private val cancelReasons = JsonArray()
    private val walkInQueues = mutableMapOf<String, JsonObject>()

    /** A user's patient record: the demographics linked per EHR system, and the dependents created for others. */
    private class PatientRecord(val guid: String) {
        val links = linkedMapOf<String, JsonObject>()
        val dependents = mutableListOf<String>()
    }

    private class Visit(
        val id: String,
        val user: String,
        val department: JsonObject,
        val slot: JsonObject,
        val request: JsonObject,
        val requested: ZonedDateTime,
        var cancelled: ZonedDateTime? = null,
        var cancelReason: String? = null,
    )

    private val patients = mutableMapOf<String, PatientRecord>()
    /** What the SDK's remote logger sent (level, message, visit), in order. */
    val clientLogs = mutableListOf<JsonElement>()
    private val visits = mutableListOf<Visit>()

    override fun reset() {
        departments.clear(); patients.clear(); visits.clear(); clientLogs.clear()
        while (cancelReasons.size() > 0) cancelReasons.remove(0)
        JsonParser.parseString(LocalServer.readData("scheduling/departments.json")).asJsonArray.forEach { departments += it.asJsonObject }
        cancelReasons.addAll(JsonParser.parseString(LocalServer.readData("scheduling/cancel_reasons.json")).asJsonArray)
        walkInQueues.clear()
        JsonParser.parseString(LocalServer.readData("scheduling/walk_in_queues.json")).asJsonArray
            .forEach { walkInQueues[it.asJsonObject["clinicId"].asString] = it.asJsonObject }
    }

    override fun register(server: LocalServer) {
        server.get("/v1/departments") { req -> listDepartments(req) }
        server.get("/v1/departments/{name}") { req -> getDepartment(req) }
        server.get("/fhirorch/v2/departments/{name}/timeslots") { req -> timeSlots(req) }
        server.get("/v1/providers/{npi}") { req -> provider(req) }
        server.get("/v4/providers/{npi}/timeslots") { req -> providerTimeSlots(req) }
        server.get("/v2/lookups/maxLookaheadDays") { Response.json(mapOf("maxLookaheadDays" to DAYS_AHEAD)) }
        server.get("/v1/patient") { req -> getPatient(req) }
        server.post("/v1/patient/self") { req -> createPatient(req) }
        server.post("/v1/patient/other") { req -> createDependent(req) }
        server.post("/pims/v1/consumer/linkWithDemographics") { req -> linkDemographics(req) }
        server.post("/api/6/visits/retail") { req -> bookVisit(req) }
        server.get("/api/6/visits/retail/self") { req -> listVisits(req) }
        server.post("/api/6/visits/retail/cancel/{visitId}") { req -> cancelVisit(req) }
        server.get("/api/7/visits/retail/cancel/reasons/{brand}") { Response.json(cancelReasons) }
        server.get("/fhirorch/v1/validationConfigs") { Response.rawJson(LocalServer.readData("scheduling/validation_configs.json")) }
        server.post("/fhirorch/v2/clientLogging") { req -> clientLogs += req.json(); Response.empty() }
        server.get("/clockwise/v1/hospitals/{clinicId}/waits") { req -> waitTime(req.params.getValue("clinicId")) }
    }

    /** The people in the queue times the minutes each takes while the clinic is open; "N/A" when it is closed. */
    private fun waitTime(clinicId: String): Response {
        val queue = walkInQueues[clinicId] ?: return Response.error(404, "no clinic $clinicId")
        val now = ZonedDateTime.now(ZoneId.of(queue["timezone"].asString))
        val hours = queue["openHours"].asJsonObject[now.dayOfWeek.name]?.asJsonArray
        val open = hours != null && !now.toLocalTime().isBefore(LocalTime.parse(hours[0].asString)) &&
            now.toLocalTime().isBefore(LocalTime.parse(hours[1].asString))
        val minutes = if (open) "${queue["patientsWaiting"].asInt * queue["minutesPerPatient"].asInt}" else "N/A"
        return Response.json(mapOf("clinicWaitTime" to mapOf("currentWaitTimeInMins" to minutes)))
    }

    // --- clinics and time slots

    private fun publicDepartment(dep: JsonObject): JsonObject =
        dep.deepCopy().apply { remove("slotMinutes"); remove("providers") }

    /** The active departments of a brand (every brand when none is given). */
    private fun listDepartments(req: Request): Response {
        val brand = req.query["brand"].orEmpty()
        val found = departments.filter { it["isActive"].asBoolean }
            .filter { brand.isEmpty() || it["brandName"].asString.equals(brand, true) }
            .filter { req.query["clinicType"].isNullOrEmpty() || it["clinicType"].asString.equals(req.query["clinicType"], true) }
        return Response.json(found.map(::publicDepartment))
    }

    /** By url name, or with `ById=true` by `<ehrSystemName>|<departmentId>` (how a booked visit names its clinic). */
    private fun getDepartment(req: Request): Response {
        val name = req.params.getValue("name")
        val dep = if (req.query["ById"] == "true") {
            departments.firstOrNull { "${it["ehrSystemName"].asString}|${it["departmentId"].asString}" == name }
        } else {
            departments.firstOrNull { it["urlName"].asString == name }
        }
        return dep?.let { Response.json(publicDepartment(it)) } ?: Response.error(404, "no department $name")
    }

    private fun departmentOf(npi: String) =
        departments.firstOrNull { d -> d["providers"].asJsonArray.any { it.asJsonObject["npi"].asString == npi } }

    private fun provider(req: Request): Response {
        val npi = req.params.getValue("npi")
        val dep = departmentOf(npi) ?: return Response.error(404, "no provider $npi")
        val p = dep["providers"].asJsonArray.first { it.asJsonObject["npi"].asString == npi }.asJsonObject
        return Response.json(JsonObject().apply {
            addProperty("providerNationalId", npi)
            addProperty("name", p["name"].asString)
            addProperty("brand", dep["brandName"].asString)
            addProperty("isActive", dep["isActive"].asBoolean)
            add("departments", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("departmentId", dep["departmentId"].asString)
                    addProperty("epicInstanceName", dep["ehrSystemName"].asString)
                    addProperty("name", dep["displayName"].asString)
                    addProperty("phone", dep["phone"].asString)
                    add("address", dep.address())
                })
            })
        })
    }

    /** The provider's free slots of one visit type (by `visitTypeId` or short name `visitType`) between two dates. */
    private fun providerTimeSlots(req: Request): Response {
        val npi = req.params.getValue("npi")
        val dep = departmentOf(npi)?.takeIf { it["isActive"].asBoolean } ?: return Response.error(404, "no provider $npi")
        val visitType = dep["allowedVisitTypes"].asJsonArray.map { it.asJsonObject }.firstOrNull {
            it["visitTypeId"].asString == req.query["visitTypeId"] || it["shortName"].asString.equals(req.query["visitType"], true)
        } ?: return Response.error(404, "$npi offers no such visit type")
        val zone = zone(dep)
        val from = req.query["startDate"]?.let { LocalDate.parse(it) } ?: LocalDate.now(zone)
        val to = req.query["endDate"]?.let { LocalDate.parse(it) } ?: from.plusDays(DAYS_AHEAD - 1)
        val days = computeSlots(dep, visitType).filter { !it.first.isBefore(from) && !it.first.isAfter(to) }
            .map { (date, slots) -> date to slots.filter { it["providerNationalId"].asString == npi } }
        return Response.json(JsonObject().apply {
            addProperty("providerNationalId", npi)
            add("scheduleDays", scheduleDaysJson(days, zone))
            addProperty("startDate", from.atStartOfDay(zone).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
            addProperty("endDate", to.atStartOfDay(zone).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
            addProperty("timezone", zone.id)
        })
    }

    private fun scheduleDaysJson(days: List<Pair<LocalDate, List<JsonObject>>>, zone: ZoneId) = JsonArray().apply {
        days.forEach { (date, slots) ->
            add(JsonObject().apply {
                addProperty("date", date.atStartOfDay(zone).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
                add("timeSlots", JsonArray().apply { slots.forEach { add(it) } })
            })
        }
    }

    private fun zone(dep: JsonObject): ZoneId = ZoneId.of(dep["timezone"].asString)

    private fun slotId(dep: JsonObject, visitTypeId: String, start: ZonedDateTime) =
        "${dep["departmentId"].asString}-$visitTypeId-${start.format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"))}"

    private fun isBooked(slotId: String) = visits.any { it.cancelled == null && it.slot["slotId"].asString == slotId }

    /**
     * The free slots of a department for one visit type, day by day from today: every [slotMinutes] from the day's
     * opening to its closing, the providers taking them in turn; slots already begun and booked slots are left out
     * (unless [all] is set).
     */
    fun computeSlots(
        dep: JsonObject,
        visitType: JsonObject,
        now: ZonedDateTime = ZonedDateTime.now(zone(dep)),
        all: Boolean = false,
    ): List<Pair<LocalDate, List<JsonObject>>> {
        val zone = zone(dep)
        val today = now.withZoneSameInstant(zone).toLocalDate()
        val minutes = dep["slotMinutes"].asLong
        val providers = dep["providers"].asJsonArray.map { it.asJsonObject }
        val hours = dep["openDays"].asJsonArray.associate {
            val o = it.asJsonObject
            DayOfWeek.valueOf(o["day"].asString.uppercase()) to o["openHours"].asJsonObject
        }
        return (0 until DAYS_AHEAD).map { today.plusDays(it) }.map { date ->
            val open = hours[date.dayOfWeek] ?: return@map date to emptyList()
            val end = ZonedDateTime.of(date, LocalTime.parse(open["endTime"].asString), zone)
            var start = ZonedDateTime.of(date, LocalTime.parse(open["startTime"].asString), zone)
            val slots = mutableListOf<JsonObject>()
            var turn = 0
            while (!start.plusMinutes(minutes).isAfter(end)) {
                val id = slotId(dep, visitType["visitTypeId"].asString, start)
                val provider = providers[turn++ % providers.size]
                if (all || (start.isAfter(now) && !isBooked(id))) {
                    slots += JsonObject().apply {
                        addProperty("slotId", id)
                        addProperty("slotDateTime", start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
                        addProperty("departmentId", dep["departmentId"].asString)
                        addProperty("providerId", provider["npi"].asString)
                        addProperty("providerNationalId", provider["npi"].asString)
                        addProperty("visitTypeId", visitType["visitTypeId"].asString)
                        addProperty("durationInMins", minutes)
                    }
                }
                start = start.plusMinutes(minutes)
            }
            date to slots
        }
    }

    private fun timeSlots(req: Request): Response {
        val name = req.params.getValue("name")
        val dep = departments.firstOrNull { it["urlName"].asString == name && it["isActive"].asBoolean }
            ?: return Response.error(404, "no department $name")
        val visitTypeName = req.query["visitTypeName"].orEmpty().ifEmpty { "Illness" }
        val visitType = dep["allowedVisitTypes"].asJsonArray.map { it.asJsonObject }
            .firstOrNull { it["shortName"].asString.equals(visitTypeName, true) }
            ?: return Response.error(404, "$name offers no $visitTypeName visits")
        val zone = zone(dep)
        val days = computeSlots(dep, visitType)
        val scheduleDays = scheduleDaysJson(days, zone)
        return Response.json(JsonObject().apply {
            addProperty("departmentId", dep["departmentId"].asString)
            add("scheduleDays", scheduleDays)
            addProperty("startDate", days.first().first.atStartOfDay(zone).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
            addProperty("endDate", days.last().first.atStartOfDay(zone).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
            addProperty("timezone", zone.id)
        })
    }

    // --- patients

    /** Who the request is for: the `sub` claim of a JWT bearer token, else the token itself. */
    fun userOf(req: Request): String? {
        val token = req.header("Authorization")?.removePrefix("Bearer ")?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        val parts = token.split('.')
        if (parts.size >= 2) {
            runCatching {
                val claims = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
                claims["sub"]?.asString?.let { return it }
            }
        }
        return token
    }

    private fun record(user: String) = patients.getOrPut(user) { PatientRecord(UUID.randomUUID().toString()) }

    private fun patientJson(record: PatientRecord) = JsonObject().apply {
        addProperty("id", record.guid)
        add("identifiers", JsonArray().apply {
            record.links.keys.forEach { ehr -> add(JsonObject().apply { addProperty("system", ehr); addProperty("value", record.guid) }) }
        })
        add("links", JsonArray().apply { record.links.values.forEach { add(it) } })
    }

    /** The patient and its linked demographics; 404 while nothing has been linked or created for the user. */
    private fun getPatient(req: Request): Response {
        val user = userOf(req) ?: return Response.error(401, "not signed in")
        val record = patients[user]?.takeIf { it.links.isNotEmpty() } ?: return Response.error(404, "no patient link")
        return Response.json(patientJson(record))
    }

    private fun ehrOf(demographics: JsonObject): String? =
        demographics["identifiers"]?.takeIf { it.isJsonArray }?.asJsonArray?.firstOrNull()?.asJsonObject?.get("system")?.asString

    /** A missing field of the demographics that the EHR needs, or null when they are complete. */
    private fun missingField(demographics: JsonObject): String? {
        val name = demographics["name"]?.takeIf { it.isJsonObject }?.asJsonObject
        return when {
            name == null || name["given"].isBlank() || name["family"].isBlank() -> "name"
            demographics["birthdate"] == null || demographics["birthdate"].isJsonNull -> "birthdate"
            demographics["addresses"]?.takeIf { it.isJsonArray }?.asJsonArray?.size() ?: 0 == 0 -> "addresses"
            else -> null
        }
    }

    private fun JsonElement?.isBlank() = this == null || this.isJsonNull || this.asString.isBlank()

    /** Records the user's own demographics in the EHR that their identifiers name (replacing what was there). */
    private fun createPatient(req: Request): Response {
        val user = userOf(req) ?: return Response.error(401, "not signed in")
        val demographics = req.json().asJsonObject
        val ehr = ehrOf(demographics) ?: return Response.error(400, "identifiers must name the EHR system")
        missingField(demographics)?.let { return Response.error(400, "missing $it") }
        val record = record(user)
        record.links[ehr] = demographics
        return Response.json(mapOf("patientGuid" to record.guid))
    }

    private fun createDependent(req: Request): Response {
        val user = userOf(req) ?: return Response.error(401, "not signed in")
        val demographics = req.json().asJsonObject
        ehrOf(demographics) ?: return Response.error(400, "identifiers must name the EHR system")
        missingField(demographics)?.let { return Response.error(400, "missing $it") }
        val guid = UUID.randomUUID().toString()
        record(user).dependents += guid
        return Response.json(mapOf("patientGuid" to guid))
    }

    /**
     * Links the user to a record in the EHR of the `x-spi-domain` header, from the evidence the app gives (names,
     * birth date, address, last digits of the SSN): the EHR record then holds those demographics. 403 when the
     * evidence misses a name or the birth date, as the identity service refuses it.
     */
    private fun linkDemographics(req: Request): Response {
        val user = userOf(req) ?: return Response.error(401, "not signed in")
        val ehr = req.header("x-spi-domain")?.takeIf { it.isNotBlank() } ?: return Response.error(400, "x-spi-domain missing")
        val body = req.json().asJsonObject
        val e = (body["demographics"] ?: body).asJsonObject
        fun s(key: String) = e[key]?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        if (s("firstName").isBlank() || s("lastName").isBlank() || s("dateOfBirth").isBlank()) {
            return Response.error(403, "evidence does not match a person")
        }
        val record = record(user)
        record.links[ehr] = JsonObject().apply {
            add("addresses", JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("line1", s("streetAddress")); add("line2", null); addProperty("city", s("city"))
                    addProperty("state", s("state")); addProperty("postalCode", s("postalCode"))
                })
            })
            addProperty("birthdate", s("dateOfBirth"))
            addProperty("email", s("email"))
            addProperty("gender", s("gender").lowercase().ifEmpty { "unknown" })
            add("name", JsonObject().apply { addProperty("family", s("lastName")); addProperty("given", s("firstName")) })
            addProperty("ssn", s("last4ssn"))
            addProperty("homePhone", s("phoneNumber"))
            add("identifiers", JsonArray().apply { add(JsonObject().apply { addProperty("system", ehr); addProperty("value", record.guid) }) })
        }
        return Response.empty()
    }

    // --- visits

    /**
     * Books the slot that the visit details name: 404 with SLOT_IN_THE_PAST for a slot already begun, 409 with the
     * EHR's code when it is taken (APPT0004 when the same user holds it), 400 for a slot that does not exist.
     */
    private fun bookVisit(req: Request): Response {
        val user = userOf(req) ?: return Response.error(401, "not signed in")
        val body = req.json().asJsonObject
        val details = body["visitDetails"]?.asJsonObject ?: return Response.error(400, "visitDetails missing")
        val slotId = details["slotId"]?.asString.orEmpty()
        val dep = departments.firstOrNull { it["departmentId"].asString == details["departmentId"]?.asString }
            ?: return Response.error(400, "unknown department")
        if (patients[user]?.links?.containsKey(details["ehrSystemName"]?.asString) != true) {
            return Response.error(400, "the patient has no record in ${details["ehrSystemName"]?.asString}")
        }
        visits.firstOrNull { it.cancelled == null && it.slot["slotId"].asString == slotId }?.let { taken ->
            val code = if (taken.user == user) "APPT0004" else "APPT0003"
            return Response.json(mapOf("epicErrorCode" to code), 409)
        }
        val now = ZonedDateTime.now(zone(dep))
        val slot = dep["allowedVisitTypes"].asJsonArray.map { it.asJsonObject }
            .flatMap { vt -> computeSlots(dep, vt, now, all = true).flatMap { it.second } }
            .firstOrNull { it["slotId"].asString == slotId }
            ?: return Response.error(400, "no slot $slotId")
        if (!ZonedDateTime.parse(slot["slotDateTime"].asString).isAfter(now)) {
            return Response.json(mapOf("error" to "SLOT_IN_THE_PAST"), 404)
        }
        val visit = Visit(UUID.randomUUID().toString(), user, dep, slot, body, now)
        visits += visit
        println("[scheduling] booked visit ${visit.id}: ${dep["displayName"].asString} at ${slot["slotDateTime"].asString}")
        return Response.json(mapOf("visitId" to visit.id))
    }

    private fun visitJson(v: Visit): JsonObject {
        val start = ZonedDateTime.parse(v.slot["slotDateTime"].asString)
        val patient = v.request["patient"]?.asJsonObject
        return JsonObject().apply {
            add("address", v.department.address())
            add("appointment", JsonObject().apply {
                addProperty("appointmentId", v.id)
                addProperty("start", start.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
                addProperty("end", start.plusMinutes(v.department["slotMinutes"].asLong).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
                addProperty("slotId", v.slot["slotId"].asString)
                addProperty("timezone", v.department["timezone"].asString)
            })
            addProperty("departmentId", v.department["departmentId"].asString)
            addProperty("ehrSystemName", v.department["ehrSystemName"].asString)
            addProperty("id", v.id)
            addProperty("isNewPatient", false)
            addProperty("isReadyForVisit", v.cancelled == null)
            add("patientEmail", patient?.get("email"))
            add("patientGuid", patient?.get("patientGuid") ?: patient?.get("id"))
            add("patientPhone", patient?.get("phone") ?: patient?.get("phoneNumber"))
            addProperty("status", if (v.cancelled == null) "requested" else "cancelled")
            add("timestamps", JsonObject().apply {
                addProperty("requested", v.requested.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME))
                v.cancelled?.let { addProperty("cancelled", it.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)) }
            })
            addProperty("type", "retail")
            add("visitReason", v.request["visitDetails"]?.asJsonObject?.get("visitReason"))
            add("cancelReason", v.cancelReason?.let { JsonPrimitive(it) })
        }
    }

    private fun JsonObject.address() = this["address"].deepCopy()

    /** The user's retail visits, those of the given status only (`requested`: the booked ones not cancelled). */
    private fun listVisits(req: Request): Response {
        val user = userOf(req) ?: return Response.error(401, "not signed in")
        val status = req.query["status"]
        val mine = visits.filter { it.user == user }.map(::visitJson)
            .filter { status.isNullOrEmpty() || it["status"].asString.equals(status, true) }
        return Response.json(mine)
    }

    /** Cancels one of the user's booked visits, which frees its slot; 404 for a visit that is not theirs or already cancelled. */
    private fun cancelVisit(req: Request): Response {
        val user = userOf(req) ?: return Response.error(401, "not signed in")
        val id = req.params.getValue("visitId")
        val visit = visits.firstOrNull { it.id == id && it.user == user && it.cancelled == null }
            ?: return Response.error(404, "no booked visit $id")
        val reason = runCatching { req.json().asJsonObject["reason"]?.asString }.getOrNull()
        if (reason != null && cancelReasons.none { it.asJsonObject["code"].asString == reason }) {
            return Response.error(400, "unknown cancel reason $reason")
        }
        visit.cancelled = ZonedDateTime.now(zone(visit.department))
        visit.cancelReason = reason
        println("[scheduling] cancelled visit $id (${reason ?: "no reason given"})")
        return Response.empty()
    }
}
