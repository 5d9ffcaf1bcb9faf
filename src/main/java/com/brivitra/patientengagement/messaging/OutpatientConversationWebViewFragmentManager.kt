/*
 * Base manager for the outpatient messaging web fragment. It stores the messaging mode in its
 * argument bundle, restores it in setArgs, and reports that it supports launching the H2G context
 * and launches it locally. Before the superclass handles a request deep link, the link's
 * remoteOrgId query parameter is renamed to h2g_org_id and the link is rebuilt through the
 * deep-link component.
 */
package com.brivitra.patientengagement.messaging

import android.net.Uri
import android.os.Bundle

import com.brivitra.patientengagement.core.component.ComponentAPIKey
import com.brivitra.patientengagement.core.component.ComponentAPIProvider
import com.brivitra.patientengagement.core.component.IDeepLinkComponentAPI
import com.brivitra.patientengagement.core.deeplink.IDeepLink
import com.brivitra.patientengagement.core.model.PEOrganizationInfo
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager

import java.util.Locale

/**
 * Manager for msg center web fragment
 */
open class OutpatientConversationWebViewFragmentManager(private var mode: MessagingMode? = null) : MyChartWebViewFragmentManager() {

    init {
        args.putParcelable(MODE_KEY, mode)
    }

    /**
     * Rebuilds the query from scratch, copying each parameter and renaming any key that equals
     * keyToReplace ignoring case. For example, ?RemoteOrgID=5&x=1 becomes ?h2g_org_id=5&x=1. A
     * repeated key keeps only its first value.
     */
    private fun replaceQueryParameter(uri: Uri, keyToReplace: String, newKey: String): Uri {
        val uriBuilder = uri.buildUpon()
        uriBuilder.clearQuery()
        uri.queryParameterNames.forEach { key ->
            var paramKey = key
            val value = uri.getQueryParameter(key)
            if (paramKey.lowercase(Locale.ROOT) == keyToReplace.lowercase(Locale.ROOT)) {
                paramKey = newKey
            }
            uriBuilder.appendQueryParameter(paramKey, value)
        }

        return uriBuilder.build()
    }

    private fun toH2GDeepLink(deepLink: IDeepLink): IDeepLink {
        // When the deep-link component is unavailable or the URL cannot be parsed, the original
        // link passes through unchanged.
        val deepLinkComponentAPI = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.DeepLinkManager, IDeepLinkComponentAPI::class.java) ?: return deepLink
        val uri = Uri.parse(deepLink.url) ?: return deepLink
        return deepLinkComponentAPI.constructDeepLinkFromUri(replaceQueryParameter(uri, "remoteOrgId", "h2g_org_id"))
    }

    /**
     * @inheritDoc
     */
    override fun onEpicHttpRequest(fragment: MyChartWebViewFragment, deepLink: IDeepLink, forOrganization: PEOrganizationInfo) {
        // Every request deep link is rewritten before the base handling sees it.
        super.onEpicHttpRequest(fragment, toH2GDeepLink(deepLink), forOrganization)
    }

    /**
     * @inheritDoc
     */
    override fun supportsH2GLaunchContext(): Boolean {
        return true
    }

    /**
     * @inheritDoc
     */
    override fun launchesH2GContextLocally(): Boolean {
        return true
    }

    override fun setArgs(args: Bundle?) {
        super.setArgs(args)
        // A null bundle or a missing key keeps the current mode.
        mode = args?.getParcelable(MODE_KEY) ?: mode
    }

    companion object {
        private val MODE_KEY = "KEY_MESSAGING_MODE"
    }
}
