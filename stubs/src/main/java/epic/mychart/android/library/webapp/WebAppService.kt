// Stand-in for the patient-portal SDK (epic.mychart.android.library): the portal's mobile-only web app (none here),
// so a web workflow's login-token request fails.
package epic.mychart.android.library.webapp

import android.content.Context
import epic.mychart.android.library.customobjects.WebError
import java.io.IOException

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
        listener.onError(WebError())
    }
}
