/*
 * Claims the app's own links (custom scheme, SDK host), which need no sign-in, and opens the
 * destination that the navigation graph declares for the link.
 */
package com.bradavel.praia_sdk_android.deeplink.intents

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.deeplink.DeepLinkHandler

class PraiaDeepLinkHandler(private val intent: Intent) : DeepLinkHandler(intent) {

    override fun matches(context: Context): Boolean =
        scheme() == context.getString(R.string.scheme_custom_link) && host() == context.getString(R.string.deep_link_praia_host)

    override fun navigate(navController: NavController): Boolean {
        val uri = intent.data ?: return false
        if (!navController.graph.hasDeepLink(uri)) return false
        navController.navigate(uri)
        return true
    }
}
