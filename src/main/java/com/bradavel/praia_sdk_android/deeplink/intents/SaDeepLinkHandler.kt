/*
 * Claims intents whose host and scheme equal the SA deep link string resources and, for signed-in
 * users, opens the care appointment flow through the NavController.
 */
package com.bradavel.praia_sdk_android.deeplink.intents

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.deeplink.DeepLinkHandler
import com.bradavel.praia_sdk_android.deeplink.DeepLinkNavigationActions
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.healthapp.mvvm.ui.appointmentType.adapters.cards.viewModels.AppointmentCardType
import org.koin.core.component.get

/**
 * Handler for SA deep links.
 * Navigates authenticated users to the care appointment flow.
 *
 * @property intent The Intent object containing the deep link data
 */
internal class SaDeepLinkHandler(intent: Intent) : DeepLinkHandler(intent) {

    override fun matches(context: Context): Boolean {
        val expectedHost = context.getString(R.string.deep_link_sa_host)
        val expectedScheme = context.getString(R.string.scheme_custom_link)
        // Both must match exactly; a null host or scheme never equals a resource string, so such
        // intents are not claimed.
        return host() == expectedHost && scheme() == expectedScheme
    }

    override fun navigate(navController: NavController): Boolean {
        // Check if the user is authenticated
        val authService: AuthService = get()

        // Unauthenticated users get false and no navigation happens; true is returned only after
        // navigate has been called.
        return if (authService.isAuthenticated()) {
            // Navigate to the care appointment flow
            val context : Context = get()
            navController.navigate(DeepLinkNavigationActions.careAppointmentNavigation(
                brandName = context.getString(R.string.brand_name),
                cardType = AppointmentCardType.CARE_APPOINTMENT))
            true
        } else {
            false
        }
    }
}
