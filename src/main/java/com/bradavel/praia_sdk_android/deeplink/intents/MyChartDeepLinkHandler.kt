/*
 * Claims custom-scheme links to the MyChart host whose path names a MyChart page (messages, test
 * results, personal information, coverage, appointments, scheduling) and opens that page through
 * the app's MyChart integration once the user is signed in.
 */
package com.bradavel.praia_sdk_android.deeplink.intents

import android.content.Context
import android.content.Intent
import androidx.navigation.NavController
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.deeplink.DeepLinkHandler
import com.bradavel.praia_sdk_android.mychart.api.MyChartApi
import com.bradavel.praia_sdk_android.services.auth.AuthService
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier
import org.koin.core.component.get

/**
 * matches and navigate share pageUrl: matches must run first on the same instance, as fromIntent
 * does, or navigate finds no page and returns false.
 */
class MyChartDeepLinkHandler(intent: Intent) : DeepLinkHandler(intent) {

    private var pageUrl: String? = null

    /**
     * Both the scheme and the host must equal the configured MyChart values before the path is
     * examined.
     */
    override fun matches(context: Context): Boolean {
        if (scheme() != context.getString(R.string.scheme_custom_link) || host() != context.getString(R.string.mychart_deep_link)) return false
        val path = path() ?: return false
        // Paths are tried in list order, and the first configured path that the link's path
        // contains wins; only that entry's lambda runs to build the MyChart URL. A path that
        // contains none of them leaves pageUrl null.
        pageUrl = listOf(
            R.string.mychart_deep_link_inbox_path to { WPAPIActivityIdentifier.Messages().deepLinkUrl() },
            R.string.mychart_deep_link_testresults_path to { WPAPIActivityIdentifier.TestResults().deepLinkUrl() },
            R.string.mychart_deep_link_personalinformation_path to { WPAPIActivityIdentifier.PersonalInformation().deepLinkUrl() },
            R.string.mychart_deep_link_coveragedetails_path to { WPAPIActivityIdentifier.InsuranceCoverageDetails().deepLinkUrl() },
            R.string.mychart_deep_link_appointments_path to { WPAPIActivityIdentifier.AppointmentList().deepLinkUrl() },
            R.string.mychart_deep_link_schedulingappointment_path to { WPAPIActivityIdentifier.Scheduling().deepLinkUrl() },
        ).firstOrNull { path.contains(context.getString(it.first)) }?.second?.invoke()
        return pageUrl != null
    }

    override fun navigate(navController: NavController): Boolean {
        // Without a signed-in user nothing opens and false is returned, while pageUrl stays set.
        if (!get<AuthService>().isAuthenticated()) return false
        get<MyChartApi>().openMyChart(pageUrl ?: return false)
        return true
    }
}
