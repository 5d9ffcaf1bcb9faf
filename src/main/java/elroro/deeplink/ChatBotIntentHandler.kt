package elroro.deeplink

import android.content.Context
import android.content.Intent

import androidx.navigation.NavController
import com.bradavel.healthapp.mvvm.services.virtualvisit.VisitCodes
import com.bradavel.healthapp.mvvm.util.UsState
import com.bradavel.praia_sdk_android.deeplink.DeepLinkHandler
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitSessionManager
import org.koin.core.context.GlobalContext
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.MainNavGraphDirections
import providence.nassau.mobile.swedishhealth.mvvm.util.autolock.AutoLock

class ChatBotIntentHandler(private val intent: Intent) : DeepLinkHandler(intent) {

    companion object {
    }

    /**
     * Matching has a side effect: a valid link with a recognised state starts a new virtual visit
     * session here, before navigate runs.
     */
    override fun matches(context: Context): Boolean {
        var isValid = false
        val host = context.getString(R.string.deep_link_chatbot_host)
        val path = context.getString(R.string.deep_link_chatbot_path).removePrefix("/")
        val scheme = context.getString(R.string.scheme_custom_link)

        val dataParams = intent.data?.query ?: return false

        // Every query parameter must be a key=value pair, otherwise the link is rejected.
        val params = dataParams.split("&").map { param ->
            param.split("=").let { values->
                try {
                    // This return exits matches, so a single parameter without '=' rejects the
                    // whole link. "a=" still passes with an empty value, and "a=b=c" keeps only
                    // "b".
                    if (values.size <= 1) return false
                    Pair(values[0], values[1])
                }catch (e: Exception){
                    LogManager.getInstance().e(message = "ChatBotIntent: Chatbot Exception - $e")
                    return false
                }
            }
        }.toMap()

        isValid = host.equals(host()) && scheme.equals(scheme()) && path()?.removePrefix("/")?.startsWith(path) == true

        if (isValid){
            // A missing vc is passed on as an empty string rather than rejecting the link.
            val vc = params["vc"] ?: ""
            val state = params["state"] ?: ""
            // If fromCode gives null, the link is rejected and no session is started.
            val patientState = UsState.fromCode(state) ?: return false
            val visitReason = VisitCodes.getVisitMessage(vc)
            getKoin().get<VirtualVisitSessionManager>().startNewSession(patientState.codeName, visitReason, vc)
        }

        return isValid
    }

    /**
     * No fallback route. A signed-out or locked user gets false and no navigation. The dashboard
     * takes the session request started above and opens the virtual visit for it.
     */
    override fun navigate(navController: NavController): Boolean {
        var routeSuccess = false
        if (getKoin().get<AuthService>().isAuthenticated()
                && !GlobalContext.get().get<AutoLock>().isLocked()
        ) {
            navController.navigate(MainNavGraphDirections.actionGlobalDashboard())
            routeSuccess = true
        }
        return routeSuccess
    }
}
