package elroro.deeplink

import android.content.Context
import android.content.Intent

import elroro.access.AccessControl
import elroro.auth.AuthSession
import elroro.deeplink.DeepLinkHandler
import elroro.j6.n
import elroro.navigation.NavRoutes
import elroro.app.setup.AppBootstrap
import elroro.virtualvisit.VirtualVisitSession

import providence.nassau.mobile.providencehealth.R

class ChatBotLinkHandler(intent: Intent) : DeepLinkHandler(intent) {

    override fun matchesLink(context: Context): Boolean {
        val host = context.getString(R.string.deep_link_chatbot_host)
        val scheme = context.getString(R.string.scheme_custom_link)
        return host.equals(linkHost) && scheme.equals(linkScheme)
    }

    /**
     * Always returns true. When the chatbot can't be opened, the user goes to login if signed in
     * or holding an account, otherwise to onboarding.
     */
    override fun handleLink(navController: n): Boolean {
        if (getKoin().get<AuthSession>().isAuthenticated()
                && !getKoin().get<AccessControl>().isRestricted()
                && AppBootstrap.isAppInitialized()
        ) {
            navController.M(NavRoutes.toChatBot())
        } else {
            // Runs only on the redirect path, before routing to login or onboarding.
            getKoin().get<VirtualVisitSession>().markNewSessionFromDeeplink()
            if (getKoin().get<AuthSession>().isAuthenticated() || getKoin().get<AuthSession>().hasAccount()) {
                navController.M(NavRoutes.toLogin())
            } else {
                navController.M(NavRoutes.toOnboarding())
            }
        }
        return true
    }
}
