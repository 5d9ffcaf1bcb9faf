// Stand-in for the patient-portal SDK (epic.mychart.android.library): a web workflow's login-token request, asked of the
// portal's server (PortalServer) with the portal login's token for the patient of the context index: the answer (JSON)
// opens that person's portal page of the workflow; without an activated portal account the server refuses it. The
// portal's mobile-only web app is not offered here.
package epic.mychart.android.library.webapp

import android.content.Context
import epic.mychart.android.library.api.classes.PortalServer
import epic.mychart.android.library.api.classes.WPAPIPersonManager
import epic.mychart.android.library.customobjects.WebError
import java.io.IOException
import com.brivitra.patientengagement.core.mychartweb.Parameter as PageParameter

object WebAppService {
    interface LoginTokenListener {
        fun onSuccess(response: String, isOAuth: Boolean)
        fun onError(error: WebError)
    }

    @JvmStatic
    fun isAvailable(): Boolean = false

    @JvmStatic
    @Throws(IOException::class)
    fun requestLoginToken(context: Context?, url: String?, parameters: List<Parameter>?, ssoPost: Boolean, contextIndex: Int,
                          listener: LoginTokenListener, h2gLaunch: Boolean, ssoPostData: String?) {
        val person = WPAPIPersonManager.getPeople()?.getOrNull(contextIndex)?.identifier
        PortalServer.Request { timeout -> PortalServer.loginTokenJson(person, url.orEmpty(), parameters?.map { PageParameter(it.name, it.value) }, timeout) }
            .setCompleteListener { listener.onSuccess(it, false) }
            .setErrorListener { listener.onError(WebError().apply { exception = it }) }
            .run()
    }
}
