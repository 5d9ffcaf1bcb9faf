// Stand-in for the patient-portal SDK (epic.mychart.android.library): its calls to the portal's server
// (single sign-on login with the host app's token, acceptance of the terms, signed-in page links).
package epic.mychart.android.library.api.classes

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject

internal object PortalServer {
    /** Base of the portal's server (the local stand-in server; a setting, no host of the SDK's own). */
    var baseUrl = "http://127.0.0.1:8089/mychart"

    class LoginAnswer(val termsAccepted: Boolean, val persons: List<WPAPIPersonManager.Person>)

    /** The people the token's user may act for; fails when the portal refuses the token. Blocking. */
    fun login(token: String): LoginAnswer {
        val json = JSONObject(post("saml/login", token))
        val people = json.getJSONArray("persons")
        return LoginAnswer(
            json.getBoolean("termsAccepted"),
            (0 until people.length()).map { people.getJSONObject(it).let { p -> WPAPIPersonManager.Person(p.getString("id"), p.getString("name")) } }
        )
    }

    /** Records that the token's user accepted the portal's terms. Blocking. */
    fun acceptTerms(token: String) {
        post("saml/terms", token)
    }

    private fun post(path: String, token: String): String {
        val connection = URL("$baseUrl/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(JSONObject().put("token", token).toString().toByteArray()) }
        val status = connection.responseCode
        val body = (if (status < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }.orEmpty()
        if (status >= 400) throw IOException("Portal server answered $status: $body")
        return body
    }
}
