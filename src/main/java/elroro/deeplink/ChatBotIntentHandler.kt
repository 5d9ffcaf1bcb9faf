package elroro.deeplink

import android.content.Context
import android.content.Intent

import com.bradavel.healthapp.mvvm.services.virtualvisit.VisitCodes
import com.bradavel.healthapp.mvvm.util.UsState

import elroro.access.AccessControl
import elroro.auth.AuthSession
import elroro.deeplink.DeepLinkHandler
import elroro.j6.n
import elroro.navigation.NavRoutes
import elroro.reporting.ErrorReporter
import elroro.virtualvisit.VirtualVisitSession

import providence.nassau.mobile.providencehealth.R

class ChatBotIntentHandler(intent: Intent) : DeepLinkHandler(intent) {

    companion object {
    }

    /**
     * Matching has a side effect: a valid link with a recognised state starts a new virtual visit
     * session here, before handleLink runs.
     */
    override fun matchesLink(context: Context): Boolean {
        var isValid = false
        val host = context.getString(R.string.deep_link_chatbot_host)
        val path = context.getString(R.string.deep_link_chatbot_path).removePrefix("/")
        val scheme = context.getString(R.string.scheme_custom_link)

        val dataParams = linkQuery ?: return false

        // Every query parameter must be a key=value pair, otherwise the link is rejected.
        val params = dataParams.split("&").map { param ->
            param.split("=").let { values->
                try {
                    // This return exits matchesLink, so a single parameter without '=' rejects the
                    // whole link. "a=" still passes with an empty value, and "a=b=c" keeps only
                    // "b".
                    if (values.size <= 1) return false
                    Pair(values[0], values[1])
                }catch (e: Exception){
                    ErrorReporter.report("ChatBotIntent: Chatbot Exception - $e")
                    return false
                }
            }
        }.toMap()

        isValid = host.equals(linkHost) && scheme.equals(linkScheme) && linkPath?.startsWith(path) == true

        if (isValid){
            // A missing vc is passed on as an empty string rather than rejecting the link.
            val vc = params["vc"] ?: ""
            val state = params["state"] ?: ""
            // If fromCode gives null, the link is rejected and no session is started.
            val patientState = UsState.fromCode(state) ?: return false
            val visitReason = VisitCodes.reasonFor(vc)
            getKoin().get<VirtualVisitSession>().startNewSession(patientState.codeName, visitReason, vc)
        }

        return isValid
    }

    /**
     * No fallback route. A signed-out or restricted user gets false and no navigation.
     */
    override fun handleLink(navController: n): Boolean {
        var routeSuccess = false
        if (getKoin().get<AuthSession>().isAuthenticated()
                && !getKoin().get<AccessControl>().isRestricted()
        ) {
            navController.M(NavRoutes.toChatBotVisit())
            routeSuccess = true
        }
        return routeSuccess
    }
}
