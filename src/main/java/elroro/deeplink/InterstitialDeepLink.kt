package elroro.deeplink

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.deeplink.DeepLinkHandler
import com.bradavel.praia_sdk_android.services.InterstitialScreenStore
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.ui.interstitial.InterstitialNavigator
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.MainNavGraphDirections
import providence.nassau.mobile.swedishhealth.mvvm.util.autolock.AutoLock

class InterstitialDeepLink(private val intent: Intent) : DeepLinkHandler(intent) {

    /**
     * Matches only custom-scheme links to the interstitial host that carry a non-empty screen
     * parameter. A match saves the URI as a side effect.
     */
    override fun matches(context: Context): Boolean {
        val fdiDeepLink = context.getString(R.string.deep_link_interstitial_screen)
        val scheme = context.getString(R.string.scheme_custom_link)

        return if (intent.data?.getQueryParameter("screen").orEmpty().isNotEmpty() && host() == fdiDeepLink && scheme() == scheme) {

            val interstitialScreenStore = get<InterstitialScreenStore>()

            interstitialScreenStore.saveInterstitialScreenInfo(intent.data!!.toString()) // forcefully accessing non-null value of the link's URI

            true
        } else {
            false
        }
    }

    override fun navigate(navController: NavController): Boolean {
        // Branch order matters. A logged-in, unlocked user in an initialized app goes to the
        // interstitial. A user who has never logged in sees onboarding (the welcome screen).
        // Every other case goes to login (the lock screen), after which the dashboard opens the
        // saved link. This always returns true.
        return if (get<AuthService>().isAuthenticated() && !GlobalContext.get().get<AutoLock>().isLocked() && KoinManager.isAppInitialized()) {

            val interstitialNavigator = get<InterstitialNavigator>()

            // Opens the link saved above, unless the dashboard's start has opened it already.
            interstitialNavigator.navigateIfRequested(navController)

            true

        } else if (!get<AuthService>().isAuthenticated() && !get<AuthService>().hasStoredCredentials()) {

            navController.navigate(MainNavGraphDirections.actionGlobalWelcome())

            true
        } else {

            navController.navigate(MainNavGraphDirections.actionGlobalLockScreen())

            true
        }
    }
}
