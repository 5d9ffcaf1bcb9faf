// Stand-in for the patient-portal SDK (epic.mychart.android.library): its calls to the portal's server
// (single sign-on login with the host app's token, acceptance of the terms, the login tokens of the portal's web views,
// signed-in page links).
package epic.mychart.android.library.api.classes

import android.os.Handler
import android.os.Looper
import com.brivitra.patientengagement.core.mychartweb.Parameter
import com.brivitra.patientengagement.core.webservice.IWebService
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener
import com.brivitra.patientengagement.core.webservice.WebServiceExceptionType
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

internal object PortalServer {
    /** Base of the portal's server (the local stand-in server; a setting, no host of the SDK's own). */
    var baseUrl = "http://127.0.0.1:8089/mychart"

    /** The token of the last portal login that the server accepted; null while nobody is signed in to the portal. */
    @Volatile
    var token: String? = null

    class LoginAnswer(val termsAccepted: Boolean, val persons: List<WPAPIPersonManager.Person>)

    class LoginToken(val loginUrl: String, val allowedHosts: List<String>)

    /** The people the token's user may act for; fails when the portal refuses the token. Blocking. */
    fun login(token: String): LoginAnswer {
        val json = JSONObject(post("saml/login", token))
        val people = json.getJSONArray("persons")
        this.token = token
        return LoginAnswer(
            json.getBoolean("termsAccepted"),
            (0 until people.length()).map { people.getJSONObject(it).let { p -> WPAPIPersonManager.Person(p.getString("id"), p.getString("name")) } }
        )
    }

    /** Records that the token's user accepted the portal's terms. Blocking. */
    fun acceptTerms(token: String) {
        post("saml/terms", token)
    }

    /**
     * The server's answer (JSON) to a login-token request of the portal login's user for the portal [page] of [person]
     * (the user when null), with its parameters; fails without an activated portal account. Blocking.
     */
    fun loginTokenJson(person: String?, page: String, parameters: List<Parameter>?, timeout: Int = 0): String {
        val body = JSONObject().put("person", person).put("page", page)
            .put("parameters", JSONObject().apply { parameters?.forEach { put(it.name, it.value.orEmpty()) } })
        return post("saml/logintoken", token.orEmpty(), body, timeout)
    }

    fun loginToken(person: String?, page: String, parameters: List<Parameter>?, timeout: Int = 0): LoginToken {
        val json = JSONObject(loginTokenJson(person, page, parameters, timeout))
        val hosts = json.getJSONArray("allowedHosts")
        return LoginToken(json.getString("loginUrl"), (0 until hosts.length()).map { hosts.getString(it) })
    }

    /** Posts [body] with the token; [timeout] in milliseconds, 0 for none. */
    private fun post(path: String, token: String, body: JSONObject = JSONObject(), timeout: Int = 0): String {
        val connection = URL("$baseUrl/$path").openConnection() as HttpURLConnection
        connection.connectTimeout = timeout
        connection.readTimeout = timeout
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.put("token", token).toString().toByteArray()) }
        val status = connection.responseCode
        val answer = (if (status < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }.orEmpty()
        if (status >= 400) throw IOException("Portal server answered $status: $answer")
        return answer
    }

    /**
     * A portal web-service request: [work] runs with the request's timeout (in milliseconds, 0 for none) on a thread of its
     * own (unless told otherwise); its result or failure reaches the listeners on the main thread.
     */
    class Request<T>(private val work: (timeout: Int) -> T) : IWebService<T> {
        private var onComplete: OnWebServiceCompleteListener<T>? = null
        private var onError: OnWebServiceErrorListener? = null
        private var threaded = true
        private var timeout = 0

        override fun setCompleteListener(listener: OnWebServiceCompleteListener<T>) = apply { onComplete = listener }

        override fun setErrorListener(listener: OnWebServiceErrorListener) = apply { onError = listener }

        override fun setIsThreaded(threaded: Boolean) {
            this.threaded = threaded
        }

        override fun setTimeout(timeout: Int) {
            this.timeout = timeout
        }

        override fun run() {
            val main = Handler(Looper.getMainLooper())
            val request = Runnable {
                val result = runCatching { work(timeout) }
                main.post {
                    result.onSuccess { onComplete?.onWebServiceComplete(it) }
                        .onFailure { onError?.onWebServiceError(WebServiceFailedException(WebServiceExceptionType.WebUnknownError)) }
                }
            }
            if (threaded) Thread(request).start() else request.run()
        }
    }
}
