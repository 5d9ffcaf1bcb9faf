/*
 * Claims intents from a tapped push notification and opens the notification's link through the
 * navigation graph; the main view model only lets it navigate for a signed-in, unlocked user.
 */
package com.bradavel.praia_sdk_android.deeplink.intents

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.navigation.NavController
import com.bradavel.praia_sdk_android.deeplink.DeepLinkHandler

class SessionDeepLinkHandler(private val intent: Intent) : DeepLinkHandler(intent) {

    override fun matches(context: Context): Boolean = intent.hasExtra("notificationTag")

    override fun navigate(navController: NavController): Boolean {
        val link = DeepLinkIntent(intent).apply { resolveLink() }.deeplink ?: return false
        val uri = Uri.parse(link)
        if (!navController.graph.hasDeepLink(uri)) return false
        navController.navigate(uri)
        return true
    }
}
