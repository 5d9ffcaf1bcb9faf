/*
 * Claims web links that no other handler took and opens them in the browser.
 */
package com.bradavel.praia_sdk_android.deeplink.intents

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import com.bradavel.praia_sdk_android.deeplink.DeepLinkHandler

class ExternalDeepLinkHandler(private val intent: Intent) : DeepLinkHandler(intent) {

    override fun matches(context: Context): Boolean = scheme() == "http" || scheme() == "https"

    override fun navigate(navController: NavController): Boolean {
        val uri = intent.data ?: return false
        val activity = getActivity() ?: return false
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
        return true
    }
}
