package elroro.deeplink

import android.content.Context
import android.content.Intent

import androidx.navigation.NavController
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.deeplink.DeepLinkHandler
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitSessionManager
import org.koin.core.context.GlobalContext
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.MainNavGraphDirections
import providence.nassau.mobile.swedishhealth.mvvm.util.autolock.AutoLock

class ChatBotLinkHandler(intent: Intent) : DeepLinkHandler(intent) {

    override fun matches(context: Context): Boolean {
        val host = context.getString(R.string.deep_link_chatbot_host)
        val scheme = context.getString(R.string.scheme_custom_link)
        return host.equals(host()) && scheme.equals(scheme())
    }

    /**
     * Always returns true. When the chatbot can't be opened, the user goes to login (the lock
     * screen) if signed in or holding an account, otherwise to onboarding (the welcome screen);
     * the dashboard then takes the marked session and opens the virtual visit.
     */
    override fun navigate(navController: NavController): Boolean {
        if (getKoin().get<AuthService>().isAuthenticated()
                && !GlobalContext.get().get<AutoLock>().isLocked()
                && KoinManager.isAppInitialized()
        ) {
            navController.navigate(MainNavGraphDirections.actionGlobalDashboard())
        } else {
            // Runs only on the redirect path, before routing to login or onboarding.
            getKoin().get<VirtualVisitSessionManager>().markNewSessionFromDeeplink()
            if (getKoin().get<AuthService>().isAuthenticated() || getKoin().get<AuthService>().hasStoredCredentials()) {
                navController.navigate(MainNavGraphDirections.actionGlobalLockScreen())
            } else {
                navController.navigate(MainNavGraphDirections.actionGlobalWelcome())
            }
        }
        return true
    }
}
