/*
 * Recognises universal links on three configured hosts under one scheme and maps each to a MyChart
 * route using regex mappings read from a JSON feature flag. matches picks the mapping, fills its
 * placeholders from the regex capture groups and hands it to the injected universal-link service,
 * so navigate must run after matches has set linkMapping. navigate then either goes to MyChart
 * through the SDK navigator or opens a specific MyChart route, passing null to save on success and
 * showing an outage dialog when access is denied or opening throws. Both steps report analytics
 * events.
 */
package com.bradavel.praia_sdk_android.deeplink.intents

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.UniversalLinkEvent
import com.bradavel.praia_sdk_android.deeplink.DeepLinkHandler
import com.bradavel.praia_sdk_android.deeplink.universaldeeplinking.models.UniversalLinkMapping
import com.bradavel.praia_sdk_android.deeplink.universaldeeplinking.models.UniversalLinkingConfig
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlagJson
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.mychart.api.MyChartApi
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthService
import com.bradavel.praia_sdk_android.navigation.NavigationEvent
import com.bradavel.praia_sdk_android.services.auth.AuthService
import org.koin.core.component.get
import org.koin.core.component.inject
import java.util.regex.Pattern
import kotlin.Pair

/**
 * Handler for universal links that are mapped to MyChart deep links
 * through the UniversalLinkingConfig feature flag.
 */
class UniversalDeepLinkHandler(val intent: Intent) : DeepLinkHandler(intent) {
    /**
     * Set by matches, either to the matching config entry or to a "MyChartDashboard" mapping
     * holding the raw link; navigate reads it.
     */
    lateinit var linkMapping: UniversalLinkMapping
    private val mychartAuth: MyChartAuthService by inject()
    private val featureFlagService: FeatureFlagService by inject()
    private val universalLinkService: com.bradavel.praia_sdk_android.deeplink.universaldeeplinking.DeepLinkHandler by inject()
    /**
     * The full received URI as text; it is both the regex input and the link stored in the
     * dashboard fallback mapping.
     */
    val link = intent.data.toString()

    override fun matches(context: Context): Boolean {
        // The scheme must equal the universal-link scheme and the host must be one of the wamt,
        // orca or ak host strings; anything else is rejected before the feature flag is read.
        var isValid: Boolean =
            scheme() == context.getString(R.string.bx_universalLink_scheme) && (host() == context.getString(
                R.string.bx_universalLink_wamt_host
            ) || host() == context.getString(R.string.bx_universalLink_orca_host) || host() == context.getString(
                R.string.bx_universalLink_ak_host
            ))

        if (isValid) {
            // When the config cannot be loaded, loadConfig returns null, the block below is
            // skipped and the result rests on scheme and host alone.
            val config = loadConfig()
            config?.let {
                isValid = matchLinks(it)
                LogManager.getInstance().i("UniversalDeepLinking: isValid = $isValid")
                // A link on an accepted host that fits no mapping still counts as valid: it falls
                // back to the MyChart dashboard mapping and true is returned.
                if (!isValid) {
                    LogManager.getInstance()
                        .w("UniversalDeepLinking: No_Matching_Deeplink_Found. Received Link = $link")
                    linkMapping = UniversalLinkMapping(
                        "MyChartDashboard", link
                    )
                    universalLinkService.save(linkMapping)
                    isValid = true
                }
            }
        }
        return isValid
    }

    override fun navigate(navController: NavController): Boolean {
        val authService: AuthService = get()
        val isAuthenticatedUser = authService.isAuthenticated()
        var isSuccess = false
        // All three checks must pass; otherwise false is returned and the saved mapping is left in
        // place, since save(null) is never reached.
        if (isAuthenticatedUser && KoinManager.isAppInitialized() && mychartAuth.isAuthorized()) {
            if (::linkMapping.isInitialized && linkMapping.name.isNotEmpty()) {
                try {
                    // This is the name matches uses for unmatched links, so those go to MyChart
                    // through the navigator instead of opening a specific route.
                    if (linkMapping.name == "MyChartDashboard") {
                        PraiaSdk.instance.getNavigator().navigate(NavigationEvent.ToMyChartFromDeeplink)
                        LogManager.getInstance()
                            .i("UniversalDeepLinking: MyChart homepage/Tab successfully launched! It is a direct navigation from Universal Deeplinking logic.")
                        universalLinkService.save(null)
                    } else {
                        val mychartAPI: MyChartApi = get()
                        // Access is checked by mapping name; when it is denied, the outage dialog
                        // is shown and false is returned straight away without clearing the saved
                        // mapping.
                        if (mychartAPI.hasActivityAccess(linkMapping.name)) {
                            val mychart: MyChartApi = get()
                            mychart.openMyChart(linkMapping.name)
                            LogManager.getInstance()
                                .i("UniversalDeepLinking: MyChart Universal deeplink successfully launched! It is a direct navigation from Universal Deeplinking logic.")

                            // This is to track Deeplink match for analytics purposes
                            AnalyticsTracker.track(
                                UniversalLinkEvent.DeepLinkOpened(linkMapping.deeplink, "mychart")
                            )
                            universalLinkService.save(null)
                        } else {
                            (getActivity() as? FragmentActivity)?.showMaterialDialog(titleRes = R.string.bx_outage_header_mychart)
                            LogManager.getInstance()
                                .w("UniversalDeepLinking: MyChart view access denied error!")
                            return false
                        }
                    }
                    // Set to True only if there is any matched universal link, for both MyChart dashboard tab and specific routes.
                    isSuccess = true
                } catch (e: Exception) {
                    // Any exception from navigating or opening lands here: the same outage dialog
                    // is shown, the header text is tracked as an OutageShown event and isSuccess
                    // stays false.
                    (getActivity() as? FragmentActivity)?.showMaterialDialog(titleRes = R.string.bx_outage_header_mychart)
                    LogManager.getInstance()
                        .e(message = "UniversalDeepLinking: MyChart view loading error! Error: ${e.message}")
                    val header =
                        get<Context>().getString(R.string.bx_outage_header_mychart)
                    AnalyticsTracker.track(UniversalLinkEvent.OutageShown(header))
                }
            }
        }
        return isSuccess
    }


    // Function to load config from feature flag
    private fun loadConfig(): UniversalLinkingConfig? {
        try {
            val universalLinkingConfigFeatureFlag =
                featureFlagService.getJsonPayloadFeatureFlag(FeatureFlagJson.UniversalLinkingConfig)
            // An empty JSON object means there is no config; a lookup or parse failure is logged
            // and also gives null.
            if (universalLinkingConfigFeatureFlag != "{}") {
                return ObjectMapper().readValue(
                    universalLinkingConfigFeatureFlag,
                    UniversalLinkingConfig::class.java
                )
            }
        } catch (e: Exception) {
            LogManager.getInstance()
                .e(message = "UniversalDeepLinking: Could not load and parse the UniversalLinkingConfig flag. Error: ${e.message}")
        }
        return null
    }

    private fun matchLinks(config: UniversalLinkingConfig): Boolean {
        // Used only for the analytics event; a missing host is reported as Host_Null.
        val hostName = host() ?: "Host_Null"
        var isMatched = false
        // Entries are tried in config order and the first match wins; an entry whose regex fails
        // to compile or apply is logged and the next one is tried.
        for (entry in config.linkMappings) {
            try {
                val (boolean, matchGroups) = matchRegex(link, entry.universalLink)
                if (boolean) {
                    if (matchGroups.isEmpty()) {
                        // If there are no match groups, no need to replace any values
                        linkMapping = entry
                        universalLinkService.save(linkMapping)
                        isMatched = true
                        LogManager.getInstance()
                            .i("UniversalDeepLinking: Found a direct matching Deeplink. UniversalLink = ${entry.universalLink}; DeepLink = ${entry.deeplink}")
                        break
                    } else {
                        // Call the function to replace the place holders with match groups
                        linkMapping = entry
                        // linkMapping is the config entry itself, so this assignment rewrites that
                        // entry's deeplink with the filled-in values.
                        linkMapping.deeplink = fillPlaceholders(matchGroups, entry.deeplink)
                        universalLinkService.save(linkMapping)
                        isMatched = true
                        LogManager.getInstance()
                            .i("UniversalDeepLinking: Found a matching Deeplink with unique Ids. UniversalLink = ${entry.universalLink}; DeepLink = ${entry.deeplink}")
                        break
                    }
                }
            } catch (e: Exception) {
                LogManager.getInstance()
                    .e(message = "UniversalDeepLinking: Error matching regular expression; Regular Expression=${entry.universalLink}; Error = ${e.message}")
            }
        }

        // This is to track Deeplink match for analytics purposes
        if (isMatched) AnalyticsTracker.track(
            UniversalLinkEvent.UniversalLinkMatched(
                hostName, true, linkMapping.universalLink, "mychart"
            )
        ) else AnalyticsTracker.track(
            UniversalLinkEvent.UniversalLinkMatched(hostName, false, null, "mychart")
        )
        return isMatched
    }

    /**
     * Returns whether the pattern occurs in the link, plus its non-null capture groups in order;
     * group 0, the whole match, is not included.
     */
    fun matchRegex(universalLinkPath: String, regexPatternString: String): Pair<Boolean, List<String>> {
        val pattern = Pattern.compile(regexPatternString)
        val matcher = pattern.matcher(universalLinkPath)
        val matchGroups = mutableListOf<String>()

        // find matches anywhere in the string, so a pattern without anchors also matches a link
        // that merely contains it.
        val isMatched = matcher.find()
        if (isMatched) {
            val groupCount: Int = matcher.groupCount()
            for(count in 1..groupCount) {
                val group: String? = matcher.group(count);
                // Optional groups that did not take part are dropped, which shifts later groups
                // down one placeholder number.
                if(group != null) {
                    matchGroups.add(group)
                }
            }
        }
        return Pair(isMatched, matchGroups)
    }

    // Function to replace placeholders in the deeplink format
    private fun fillPlaceholders(
        matchGroups: List<String>, deeplinkFormat: String
    ): String {
        // Example: groups [42, abc] with the format open/{1}/x/{2} give open/42/x/abc.
        // Placeholders beyond the group count stay as written, and each placeholder is replaced
        // everywhere it appears.
        var result = deeplinkFormat

        var index = 0 // This will allow us to keep track of the placeholder number

        for (group in matchGroups) {
            index++ // Increment the placeholder index (starts at 1)
            val placeholder = "{$index}" // Construct the placeholder in the format {1}, {2}, etc.

            // Replace the current placeholder with the corresponding group value, ignoring case
            result = result.replace(placeholder, group, ignoreCase = true)
        }

        return result
    }

}
