package elroro.deeplink

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import com.bradavel.analytics.AnalyticClient
import elroro.app.setup.AppBootstrap
import elroro.auth.AuthClient
import elroro.consent.ConsentManager
import elroro.events.VirtualVisitEvent
import elroro.links.DeepLink
import elroro.routes.Routes
import elroro.virtualvisit.VirtualVisitSession
import org.koin.core.component.get
import providence.nassau.mobile.providencehealth.R

/**
 * Handles visit links for two scheme and host pairs. On a match it stores the visit id on the
 * VirtualVisitSession.
 */
class VirtualVisitDeepLink(intent: Intent) : DeepLink(intent) {

    override fun handleDeepLink(context: Context): Boolean {
        val bxHost = context.getString(R.string.bx_host_virtual)
        // The trailing slash is removed so that "$bxVisitPath/" below has exactly one slash. For
        // example, "/visit/" becomes "/visit".
        val bxVisitPath = context.getString(R.string.bx_virtual_visit_path).removeSuffix("/")

        val deepLinkScheme = context.getString(R.string.deep_link_scheme)

        val customHost = context.getString(R.string.bx_custom_virtual_deeplink_host)
        val customScheme = context.getString(R.string.scheme_custom_link)

        return (((host == bxHost && scheme == deepLinkScheme) || (host == customHost &&
                scheme == customScheme)) && path?.startsWith(bxVisitPath) == true)
            .apply {
                if (this) {
                    path?.apply {
                        // The visit id is the text after "<path>/" and before the first "?". For
                        // example, "/visit/abc?x=1" gives "abc".
                        split("$bxVisitPath/")[1].split("?")[0].apply {
                            getKoin().get<VirtualVisitSession>().setVisitId(this)
                        }
                    }
                }
            }
    }


    override fun navigateIfEligible(navController: NavController): Boolean {
        // The start event is logged on every call, whether or not navigation happens.
        get<AnalyticClient>().log(VirtualVisitEvent.VisitStartedEvent())
        val isLoggedIn = get<AuthClient>().isSignedIn()

        // A signed-in user who has not given consent is navigated on once the app is initialized.
        return if (isLoggedIn && !get<ConsentManager>().isConsentGiven() && AppBootstrap.isAppInitialized) {
            navController.navigate(Routes.forDestination())
            true
        } else {
            false
        }
    }
}
