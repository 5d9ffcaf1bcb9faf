/*
 * Acts on a generated FDI link result: a well-formed URL opens in an external app through an
 * ACTION_VIEW intent or in the in-app web view via navigation, while a malformed one is logged and
 * the fragment shows its failure dialog.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import androidx.navigation.fragment.findNavController
import com.bradavel.praia_sdk_android.NavigationActions
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.mychart.api.FdiLinkResult
import io.reactivex.rxjava3.functions.Consumer

/**
 * Consumer for FDI link result.
 */
class MyChartLinkConsumer(
    private val openInBrowser: Boolean,
    private val fragment: DashboardFragment,
    private val title: String
) : Consumer<FdiLinkResult> {

    /**
     * Called once per emitted link result; all handling is in handleLink.
     */
    override fun accept(mobilization: FdiLinkResult) {
        handleLink(mobilization)
    }

    private fun handleLink(link: FdiLinkResult) {
        // URLUtil.isValidUrl rejects null, empty and scheme-less strings, so those fall to the
        // error branch.
        val isValidUrl = URLUtil.isValidUrl(link.url)
        if (isValidUrl) {
            if (openInBrowser) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link.url))
                fragment.startActivity(intent)
            } else {
                fragment.findNavController().navigate(
                    NavigationActions.toWebViewFragment(
                        title = if (title.isNotEmpty()) title else "",
                        webViewUrl = link.url,
                        openInDeviceBrowser = true
                    )
                )
            }
        }
        else {
            // The logged message appends the rejected URL to the localized error text.
            LogManager.instance.e(
                message = fragment.getString(R.string.fdi_link_generation_error_mychart) + link.url,
                tag = "Cedar Bill Pay",
            )
            fragment.showFdiLinkFailedDialog()
        }
    }
}
