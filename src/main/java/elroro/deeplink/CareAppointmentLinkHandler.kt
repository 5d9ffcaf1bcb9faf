/*
 * Accepts a custom-scheme link only when both its host and scheme equal configured resource
 * strings. For a signed-in, unrestricted user, handleLink builds a "CARE_APPOINTMENT" scheduling
 * route with the brand name and passes it to navController.M.
 */
package elroro.deeplink

import android.content.Context
import android.content.Intent

import elroro.access.AccessControl
import elroro.auth.AuthSession
import elroro.deeplink.DeepLinkHandler
import elroro.j6.n
import elroro.navigation.NavRoutes

import providence.nassau.mobile.providencehealth.R

class CareAppointmentLinkHandler(intent: Intent) : DeepLinkHandler(intent) {

    override fun matchesLink(context: Context): Boolean {
        val host = context.getString(R.string.deep_link_sa_host)
        val scheme = context.getString(R.string.scheme_custom_link)
        return host.equals(linkHost) && scheme.equals(linkScheme)
    }

    override fun handleLink(navController: n): Boolean {
        var routeSuccess = false
        // Signed-out or restricted users get false and no route; there is no fallback.
        if (getKoin().get<AuthSession>().isAuthenticated() && !getKoin().get<AccessControl>().isRestricted()) {
            val brand = getKoin().get<Context>().getString(R.string.brand_name)
            navController.M(NavRoutes.toScheduling(brand, "CARE_APPOINTMENT", null, null))
            routeSuccess = true
        }
        return routeSuccess
    }

}
