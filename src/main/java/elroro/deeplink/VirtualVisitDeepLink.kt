/*
 * Recognizes virtual visit links by scheme, host and path, and saves the visit id from the path as
 * a side effect of matching. On navigation it sends a signed-in, unlocked user to the dashboard.
 * matches must run before navigate, since only matches stores the id.
 */
package elroro.deeplink

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import com.bradavel.analytics.AnalyticClient
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.deeplink.DeepLinkHandler
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitSessionManager
import elroro.events.VirtualVisitEvent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.MainNavGraphDirections
import providence.nassau.mobile.swedishhealth.mvvm.util.autolock.AutoLock

/**
 * Handles visit links for two scheme and host pairs. On a match it stores the visit id on the
 * VirtualVisitSessionManager; the dashboard then resumes that visit.
 */
class VirtualVisitDeepLink(intent: Intent) : DeepLinkHandler(intent) {

    override fun matches(context: Context): Boolean {
        val bxHost = context.getString(R.string.bx_host_virtual)
        // The trailing slash is dropped so that appending "/" below gives exactly one separator.
        val bxVisitPath = context.getString(R.string.bx_virtual_visit_path).removeSuffix("/")

        val deepLinkScheme = context.getString(R.string.deep_link_scheme)

        val customHost = context.getString(R.string.bx_custom_virtual_deeplink_host)
        val customScheme = context.getString(R.string.scheme_custom_link)

        // Either scheme and host pair may match, and the path must also begin with the visit path
        // plus "/".
        return (((host() == bxHost && scheme() == deepLinkScheme) || (host() == customHost &&
                scheme() == customScheme)) && path()?.startsWith("$bxVisitPath/") == true)
            .apply {
                if (this) {
                    path()?.apply {
                        // Takes the text after the first visit path prefix and cuts it at "?".
                        // With a visit path of "/v", the path "/v/abc?x=1" gives the id "abc".
                        split("$bxVisitPath/")[1].split("?")[0].apply {
                            getKoin().get<VirtualVisitSessionManager>().saveVisitID(this)
                        }
                    }
                }
            }
    }


    override fun navigate(navController: NavController): Boolean {
        // The event is logged on every call, even when the method returns false.
        GlobalContext.get().get<AnalyticClient>().log(VirtualVisitEvent.VisitStartedEvent())
        val isLoggedIn = get<AuthService>().isAuthenticated()

        // A signed-in, unlocked user is navigated home once the app is initialized, where the
        // dashboard resumes the saved visit.
        return if (isLoggedIn && !GlobalContext.get().get<AutoLock>().isLocked() && KoinManager.isAppInitialized()) {
            navController.navigate(MainNavGraphDirections.actionGlobalDashboard())
            true
        } else {
            // Returning false leaves in place the id that matches saved.
            false
        }
    }
}
