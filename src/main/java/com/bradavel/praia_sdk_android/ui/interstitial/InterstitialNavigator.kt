/*
 * Navigates to the interstitial screen fragment from a URI. navigateIfRequested reads pending info
 * from the Koin-provided InterstitialScreenStore, calls saveInterstitialScreenInfo with no
 * arguments, then hands the parsed URI to navigateToScreen. navigateToScreen navigates only when
 * the URI has a screen query parameter and otherwise logs and returns.
 */
package com.bradavel.praia_sdk_android.ui.interstitial

import android.net.Uri
import androidx.navigation.NavController
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.services.InterstitialScreenStore

/**
 * Class that is used for navigating to the interstitial screen for a particular action
 */
internal class InterstitialNavigator: KoinAware {

    fun navigateIfRequested(navController: NavController) {
        if (this.getKoin().get<InterstitialScreenStore>().hasInterstitialScreenInfo()) {
            val uri = Uri.parse(this.getKoin().get<InterstitialScreenStore>().getInterstitialScreenInfo())
            this.getKoin().get<InterstitialScreenStore>().saveInterstitialScreenInfo()
            navigateToScreen(navController, uri)
        }
    }

    /**
     * Also callable directly with any URI; it calls saveInterstitialScreenInfo again before
     * navigating.
     */
    fun navigateToScreen(navController: NavController, uri: Uri) {
        if (uri.queryParameterNames.contains("screen")) {
            this.getKoin().get<InterstitialScreenStore>().saveInterstitialScreenInfo()
            // The whole URI text, not just the screen parameter's value, becomes the screenType
            // argument.
            val screenType = uri.toString()
            navController.navigate(InterstitialDirections.toScreenFragment(screenType))
        } else {
            LogManager.getInstance().i("uri doesnot contain screen, unable to load the interstitial screen !!")
        }
    }

    companion object
}
