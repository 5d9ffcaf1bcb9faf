/*
 * Opens the URL carried by an FdiInfo from the dashboard. A valid URL goes either to an external
 * viewer through a VIEW intent or into WebView directions, chosen by a flag fixed at construction.
 * An invalid one is logged and then passed to the fragment's showFdiLinkErrorFor.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import elroro.fdi.FdiInfo
import elroro.js.e
import elroro.k6.d
import elroro.logging3.LogManager
import elroro.web.WebViewDirections
import providence.nassau.mobile.providencehealth.R

/**
 * The prefix is used only on the in-app WebView path, never on the external-viewer path.
 */
internal class DashboardLinkConsumer<T>(val `$shouldOpenInBrowser`: Boolean, val `this$0`: DashboardFragment, val `$prefix`: String) : e<FdiInfo?> {
    fun openLink(fdiInfo: FdiInfo) {
        val fdiUrl = fdiInfo.url
        // URLUtil.isValidUrl requires a recognised scheme, so a bare host name with no scheme
        // takes the error branch.
        if (URLUtil.isValidUrl(fdiUrl)) {
            if (`$shouldOpenInBrowser`) {
                val intent = Intent("android.intent.action.VIEW", Uri.parse(fdiUrl))
                this.`this$0`.startActivity(intent)
            } else {
                d.a(this.`this$0`).M(WebViewDirections.actionToWebView(if (this.`$prefix`.isEmpty()) "" else this.`$prefix`, fdiUrl, true))
            }
        } else {
            // The logged message is the resource text with the raw URL appended directly, with no
            // separator.
            LogManager.getInstance().logError(message = this.`this$0`.getString(R.string.fdi_link_generation_error_mychart) + fdiUrl, tags = "Cedar Bill Pay")
            DashboardFragment.showFdiLinkErrorFor(this.`this$0`)
        }
    }

    override fun accept(`object`: FdiInfo?) {
        // A null value makes this cast throw, so the consumer must be given only non-null FdiInfo.
        openLink(`object` as FdiInfo)
    }
}
