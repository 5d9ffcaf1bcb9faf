package localserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * Stand-in for the app's back ends (scheduling, virtual visit, person store, health content, sign-in, web pages):
 * one program on 127.0.0.1:8089, the address that the app's raw configs name. Each area registers its routes from a
 * file of its own ([areas]) and holds its state in memory, seeded from its data files under `localserver/`.
 * The start command and the tests that need it start it in-process; requests run one at a time, so the areas need
 * no locking. Every request is printed, so a run can read what the app sent.
 */
object LocalServer {
    const val PORT = 8089
    const val BASE_URL = "http://127.0.0.1:$PORT"

    /** The areas whose routes the server serves, one file each. */
    private val areas: List<Routes> = listOf(
        SignInRoutes,
        PushRoutes,
        AnalyticsRoutes,
        VirtualVisitRoutes,
        SchedulingRoutes,
        PortalRoutes,
        HealthContentRoutes,
        WebPageRoutes,
    )

    val gson: Gson = GsonBuilder().serializeNulls().create()
    private val routes = mutableListOf<Route>()
    private var server: HttpServer? = null

    @Synchronized
    fun start() {
        if (server != null) return
        routes.clear()
        areas.forEach { it.reset(); it.register(this) }
        server = HttpServer.create(InetSocketAddress("127.0.0.1", PORT), 0).apply {
            executor = Executors.newSingleThreadExecutor { r -> Thread(r, "local-server").apply { isDaemon = true } }
            createContext("/") { exchange -> handle(exchange) }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    fun get(pattern: String, handler: (Request) -> Response) = route("GET", pattern, handler)
    fun post(pattern: String, handler: (Request) -> Response) = route("POST", pattern, handler)
    fun put(pattern: String, handler: (Request) -> Response) = route("PUT", pattern, handler)
    fun patch(pattern: String, handler: (Request) -> Response) = route("PATCH", pattern, handler)
    fun delete(pattern: String, handler: (Request) -> Response) = route("DELETE", pattern, handler)

    /** A pattern is a path with `{name}` segments, e.g. `/virtualvisit/api/{version}/visits/{id}`. */
    private fun route(method: String, pattern: String, handler: (Request) -> Response) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex("^" + pattern.split(Regex("\\{\\w+}")).joinToString("([^/]+)") { Regex.escape(it) } + "/?$")
        routes += Route(method, regex, names, handler)
    }

    /** A data file of an area, from the server's resources (`localserver/<path>`). */
    fun readData(path: String): String =
        LocalServer::class.java.getResourceAsStream("/localserver/$path")!!.bufferedReader().use { it.readText() }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val response = try {
            val request = Request(exchange, path)
            val found = routes.firstNotNullOfOrNull { route ->
                route.regex.find(path)?.takeIf { route.method == request.method }?.let { route to it }
            }
            if (found == null) Response.error(404, "no route for ${request.method} $path") else {
                val (route, match) = found
                request.params = route.names.zip(match.groupValues.drop(1).map { decode(it) }).toMap()
                route.handler(request)
            }
        } catch (e: Exception) {
            Response.error(500, e.toString())
        }
        println("[local-server] ${exchange.requestMethod} ${exchange.requestURI} -> ${response.status}")
        response.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        exchange.responseHeaders.add("Content-Type", response.contentType)
        val bytes = response.body
        exchange.sendResponseHeaders(response.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
        exchange.close()
    }

    private class Route(val method: String, val regex: Regex, val names: List<String>, val handler: (Request) -> Response)

    internal fun decode(s: String): String = URLDecoder.decode(s, Charsets.UTF_8)
    internal fun encode(s: String): String = URLEncoder.encode(s, Charsets.UTF_8)
}

/** The routes of one area of the server, with the state that they hold. */
interface Routes {
    fun register(server: LocalServer)

    /** Drops what earlier requests left and reads the area's seed data again. */
    fun reset() {}
}

class Request internal constructor(exchange: HttpExchange, val path: String) {
    val method: String = exchange.requestMethod
    val headers: Map<String, String> = exchange.requestHeaders.mapValues { it.value.first() }.mapKeys { it.key.lowercase() }
    val body: String = exchange.requestBody.use { it.readBytes().toString(Charsets.UTF_8) }
    var params: Map<String, String> = emptyMap()
        internal set
    val query: Map<String, String> = parseForm(exchange.requestURI.rawQuery)

    fun header(name: String): String? = headers[name.lowercase()]
    fun json(): JsonElement = JsonParser.parseString(body.ifBlank { "{}" })
    fun <T> json(type: Class<T>): T = LocalServer.gson.fromJson(body, type)
    /** The fields of an `application/x-www-form-urlencoded` body. */
    fun form(): Map<String, String> = parseForm(body)

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            LocalServer.decode(k) to LocalServer.decode(v)
        }
}

class Response(
    val status: Int,
    val body: ByteArray = ByteArray(0),
    val contentType: String = "application/json; charset=utf-8",
    val headers: Map<String, String> = emptyMap(),
) {
    companion object {
        fun json(value: Any?, status: Int = 200) = Response(status, LocalServer.gson.toJson(value).toByteArray())
        fun rawJson(text: String, status: Int = 200) = Response(status, text.toByteArray())
        fun html(text: String, status: Int = 200) = Response(status, text.toByteArray(), "text/html; charset=utf-8")
        fun redirect(location: String) = Response(302, headers = mapOf("Location" to location), contentType = "text/plain")
        fun empty(status: Int = 204) = Response(status, contentType = "text/plain")
        fun error(status: Int, message: String) = json(mapOf("error" to message), status)
    }
}
