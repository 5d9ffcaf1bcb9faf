/*
 * Moves a deep-link URI to the interstitial screen, either at once or later through a stored
 * selection. saveUri records the URI string in StoredSelectionStore. handlePendingDeepLink later
 * reads it back, calls saveSelection() with no argument and forwards the URI to
 * navigateToInterstitial. Navigation happens only when the URI has a screen query parameter, and
 * the whole URI string becomes the screen type.
 */
package com.bradavel.healthapp.mvvm.ui.interstitial

import android.net.Uri
import androidx.navigation.NavController
import elroro.retail.clinic.StoredSelectionStore
import elroro.logging3.LogManager
import org.koin.core.component.KoinComponent

class InterstitialNavigator : KoinComponent {


    fun handlePendingDeepLink(navController: NavController) {

        if(getKoin().get<StoredSelectionStore>().hasStoredSelection()) {
            // Each store access resolves the store from Koin again rather than keeping a
            // reference.
            val data = Uri.parse(getKoin().get<StoredSelectionStore>().getStoredSelection())
            getKoin().get<StoredSelectionStore>().saveSelection()
            navigateToInterstitial(navController, data)
        }

    }

    fun navigateToInterstitial(navController: NavController, data: Uri) {
        // queryParameterNames throws for opaque, non-hierarchical URIs, so such a value never
        // reaches the log branch.
        if(data.queryParameterNames.contains("screen")) {

            getKoin().get<StoredSelectionStore>().saveSelection()
            navController.navigate(
                InterstitialDirections.forScreenType(
                    screenType = data.toString()
                )
            )

        } else {
            LogManager.getInstance()
                .logInfo("uri doesnot contain screen, unable to load the interstitial screen !!")
        }
    }

    fun saveUri(uri: Uri) {
        val dataStore: StoredSelectionStore = getKoin().get()
        dataStore.saveSelection(uri.toString())
    }

    companion object
}
