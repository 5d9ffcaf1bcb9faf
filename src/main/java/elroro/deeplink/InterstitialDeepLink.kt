package elroro.deeplink

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import com.bradavel.healthapp.mvvm.ui.interstitial.InterstitialNavigator
import elroro.app.setup.AppBootstrap
import elroro.auth.RlClient
import elroro.intents.BaseIntent
import elroro.navgraph.MainNavGraphDirections
import elroro.navhost.NavHostState
import org.koin.core.component.get
import providence.nassau.mobile.providencehealth.R

class InterstitialDeepLink(intent: Intent) : BaseIntent(intent) {

    /**
     * Matches only custom-scheme links to the interstitial host that carry a non-empty screen
     * parameter. A match saves the URI as a side effect.
     */
    override fun canHandle(context: Context): Boolean {
        val fdiDeepLink = context.getString(R.string.deep_link_interstitial_screen)
        val scheme = context.getString(R.string.scheme_custom_link)

        return if (uriQueryParameter("screen").isNotEmpty() && uriHost() == fdiDeepLink && uriScheme() == scheme) {

            val interstitialNavigator = get<InterstitialNavigator>()

            interstitialNavigator.saveUri(deepLinkUri()!!) // forcefully accessing non-null value of deepLinkUri()

            true
        } else {
            false
        }
    }

    override fun handle(navController: NavController): Boolean {
        // Branch order matters. A logged-in user in an initialized app whose nav host is not
        // initialized goes to the interstitial. A user who has never logged in sees onboarding.
        // Every other case goes to login. This always returns true.
        return if (get<RlClient>().isLoggedIn() && !get<NavHostState>().isInitialized() && AppBootstrap.isAppInitialized) {

            val interstitialNavigator = get<InterstitialNavigator>()

            interstitialNavigator.navigateToInterstitial(navController, deepLinkUri()!!) // forcefully accessing non-null value of deepLinkUri()

            true

        } else if (!get<RlClient>().isLoggedIn() && !get<RlClient>().hasLoggedInBefore()) {

            navController.navigate(MainNavGraphDirections.actionGlobalOnboarding())

            true
        } else {

            navController.navigate(MainNavGraphDirections.actionGlobalLogin())

            true
        }
    }
}
