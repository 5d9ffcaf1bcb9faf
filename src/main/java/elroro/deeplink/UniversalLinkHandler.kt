/*
 * Routes links whose scheme and host match configured resource strings to MyChart destinations
 * described by a JSON feature-flag config. matchesLink tries each configured regex against the
 * full link text and keeps the first match in linkMapping, with its route filled from captured
 * groups. The same mapping is stored in the ServiceHolder. An unmatched link falls back to a
 * "MyChartDashboard" mapping. handleLink reads linkMapping, so it must run after matchesLink; on
 * success it selects the MyChart tab or records an external route, then clears the ServiceHolder.
 */
package elroro.deeplink

import android.content.Context
import android.content.Intent

import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.appconfig.bottomNavigation.TabBarMenus
import com.bradavel.featureflag.enums.FeatureFlagJson
import com.bradavel.healthapp.SwedishHealthApplication

import elroro.access.AccessControl
import elroro.auth.AuthSession
import elroro.deeplink.DeepLinkHandler
import elroro.dialogs.showAlertDialogRes
import elroro.events.DeepLinkEvent
import elroro.fdi.FdiLauncher
import elroro.j6.n
import elroro.koin.ServiceHolder
import elroro.linkconfig.LinkMapping
import elroro.linkconfig.UniversalLinkingConfig
import elroro.logging3.LogManager
import elroro.mychart.MyChartSamlAuthenticator
import elroro.app.setup.AppBootstrap
import elroro.sortorder.SortOrderManager

import providence.nassau.mobile.providencehealth.R

import java.util.regex.Pattern

class UniversalLinkHandler(intent: Intent) : DeepLinkHandler(intent){
    private val intent: Intent = intent
    /**
     * Each service is fetched from Koin on first use; policyService, for example, is only resolved
     * once handleLink checks login.
     */
    private val policyService: MyChartSamlAuthenticator by lazy{ getKoin().get<MyChartSamlAuthenticator>()}
    private val featureFlagService: FeatureFlagService by lazy{ getKoin().get<FeatureFlagService>()}
    private val linkRouter: ServiceHolder by lazy{ getKoin().get<ServiceHolder>()}
    private val analyticClient: AnalyticClient by lazy{ getKoin().get<AnalyticClient>()}
    /**
     * The regexes run against this whole string, scheme and host included; an intent with no data
     * gives the text "null".
     */
    private val uri = intent.data.toString()
    /**
     * Set only inside matchesLink, either to a matched config entry or to the dashboard fallback;
     * handleLink checks isInitialized before reading it.
     */
    private lateinit var linkMapping: LinkMapping

    override fun matchesLink(context: Context): Boolean {
        var isValid = false
        if (linkScheme != context.getString(R.string.bx_universalLink_scheme)) {
            return isValid
        }

        if (linkHost == context.getString(R.string.bx_universalLink_wamt_host)
            || linkHost == context.getString(R.string.bx_universalLink_orca_host)
            || linkHost == context.getString(R.string.bx_universalLink_ak_host)) {
            isValid = true

            // When the config is missing, "{}" or unparsable, the link is still accepted but
            // linkMapping stays unset, so handleLink later returns false.
            loadLinkConfig()?.let {
                isValid = matchLinkConfig(it)

                LogManager.getInstance().logInfo("UniversalDeepLinking: isValid = $isValid")

                if(!isValid) {
                    LogManager.getInstance().logWarning("UniversalDeepLinking: No_Matching_Deeplink_Found. Received Link = $uri")
                    // No configured mapping matched: the link still opens the MyChart dashboard.
                    linkMapping = LinkMapping("MyChartDashboard", uri)
                    // The fallback is stored in the ServiceHolder just as a matched mapping would
                    // be.
                    linkRouter.setService(linkMapping)
                    return true
                }
            }
        }

        return isValid
    }

    override fun handleLink(navController: n):Boolean {
        var routeSuccess = false
        // All four checks must pass; otherwise nothing is shown, false is returned, and the
        // ServiceHolder keeps the mapping.
        if (getKoin().get<AuthSession>().isAuthenticated()
            && !getKoin().get<AccessControl>().isRestricted()
            && AppBootstrap.isAppInitialized()
            && policyService.isLoggedIn()
        ) {

            // A missing mapping or an empty route returns false without a dialog.
            if (::linkMapping.isInitialized && linkMapping.route.isNotEmpty()) {
                try {
                    // The dashboard route, from the fallback or a config entry, selects the
                    // MyChart tab when SortOrderManager finds one; a missing tab still counts as
                    // success.
                    if (linkMapping.route == "MyChartDashboard") {
                        val tabBarMenuItem =
                            getKoin().get<SortOrderManager>().findTab(TabBarMenus.MyChart.type)
                        tabBarMenuItem?.let {
                            SwedishHealthApplication.getInstance().selectBottomTab(tabBarMenuItem)
                        }
                        LogManager.getInstance()
                            .logInfo("UniversalDeepLinking: MyChart homepage/Tab successfully launched! It is a direct navigation from Universal Deeplinking logic.")
                        linkRouter.setService(null);
                    } else{
                        // Any other route must be one FdiLauncher reports as external; if not, an
                        // outage dialog is shown when an activity is present and false is
                        // returned.
                        if (!getKoin().get<FdiLauncher>().isExternalUrl(linkMapping.route)) {
                            activity?.let {
                                it.showAlertDialogRes(titleRes = R.string.bx_outage_header_mychart)
                            }
                            LogManager.getInstance().logWarning("UniversalDeepLinking: MyChart view access denied error!")
                            return routeSuccess
                        }

                        // The filled route becomes the launcher's last URL, while the analytics
                        // event carries the mapping's deepLink template rather than the filled
                        // route.
                        getKoin().get<FdiLauncher>().setLastUrl(linkMapping.route)
                        LogManager.getInstance().logInfo("UniversalDeepLinking: MyChart Universal deeplink successfully launched! It is a direct navigation from Universal Deeplinking logic.")
                        analyticClient.log(DeepLinkEvent.DeepLinkNavigationEvent(linkMapping.deepLink, "mychart"),
                            AnalyticDestination.CEP_AND_CUSTOMER)
                        linkRouter.setService(null);

                    }
                    routeSuccess = true
                }catch (e : Exception){
                    activity?.let{
                        it.showAlertDialogRes(titleRes = R.string.bx_outage_header_mychart)
                    }
                    LogManager.getInstance().logError(message = "UniversalDeepLinking: MyChart view loading error! Error: ${e.message}")
                    analyticClient.log(DeepLinkEvent.DeepLinkErrorEvent(getKoin().get<Context>().getString(R.string.bx_outage_header_mychart)), AnalyticDestination.CEP_AND_CUSTOMER)
                }
            }

        }

        return routeSuccess
    }


    private fun loadLinkConfig() : UniversalLinkingConfig? {
        var osaResponseJson = ""
        try {
            osaResponseJson = featureFlagService.getJsonPayloadFeatureFlag(FeatureFlagJson.UniversalLinkingConfig)

            // An exact "{}" payload means no config; other text is parsed with Jackson, and a
            // lookup or parse failure is logged and also yields null.
            if(osaResponseJson != "{}"){
                val mapper = ObjectMapper()
                return mapper.readValue(osaResponseJson, UniversalLinkingConfig::class.java)
            }else{
                return null
            }
        }
        catch (e: Exception) {
            LogManager.getInstance().logError(message = "UniversalDeepLinking: Could not load and parse the UniversalLinkingConfig flag. Error: ${e.message}")
            return null
        }
    }

    private fun matchLinkConfig(universalLink: UniversalLinkingConfig):Boolean {
        var isValid = false
        // Mappings are tried in config order and the first whose regex matches wins; an invalid
        // regex is logged and the next mapping is tried.
        for (deepLinkMapping in universalLink.linkMappings) {
            try {
                val regex = deepLinkMapping.universalLink
                val (match, matchGroups) = matchWithGroups(uri, regex)
                if (match) {
                    // Without captured groups the entry is used as loaded, route included.
                    if (matchGroups.isEmpty()) {
                        linkMapping = deepLinkMapping
                        linkRouter.setService(linkMapping)
                        isValid = true
                        LogManager.getInstance().logInfo("UniversalDeepLinking: Found a direct matching Deeplink. UniversalLink = ${deepLinkMapping.universalLink}; DeepLink = ${deepLinkMapping.deepLink}")
                        break
                    } else {
                        linkMapping = deepLinkMapping
                        linkMapping.route = fillPlaceholders(matchGroups, deepLinkMapping.deepLink)
                        linkRouter.setService(linkMapping)
                        isValid = true
                        LogManager.getInstance().logInfo("UniversalDeepLinking: Found a matching Deeplink with unique Ids. UniversalLink = ${deepLinkMapping.universalLink}; DeepLink = ${deepLinkMapping.deepLink}")
                        break
                    }
                }
            } catch (e: Exception) {
                LogManager.getInstance().logError(message = "UniversalDeepLinking: Error matching regular expression; Regular Expression=${deepLinkMapping.universalLink}; Error = ${e.message}")
                continue
            }
        }

        // One launch event is logged per call, with the matched universalLink on success and null
        // otherwise.
        analyticClient.log(
            if(isValid) {
                DeepLinkEvent.DeepLinkAppLaunchEvent(linkHost ?: "Host_Null", true, linkMapping.universalLink, "mychart")
            }
            else {
                DeepLinkEvent.DeepLinkAppLaunchEvent(linkHost ?: "Host_Null", false, null, "mychart")
            }, AnalyticDestination.CEP_AND_CUSTOMER
        )

        return isValid
    }

    /**
     * Uses find, so an unanchored pattern may match anywhere in the link. Only groups that took
     * part are returned, in order: "(a)?(b)" on "b" yields ["b"], which then fills {1}.
     */
    fun matchWithGroups(universalLinkPath: String, regexPatternString: String): Pair<Boolean, List <String>> {
        val pattern = Pattern.compile(regexPatternString)
        val matcher = pattern.matcher(universalLinkPath)
        val foundMatch = matcher.find()
        val matchingGroups = mutableListOf <String>()

        if (!foundMatch) {
            return Pair(foundMatch, matchingGroups)
        }

        for (group in 1..matcher.groupCount()) {
            // Get captured field.
            val matchedGroup = matcher.group(group)
            // Ignore groups that were not matched.
            if (matchedGroup != null) {
                matchingGroups.add(matchedGroup)
            }
        }

        return Pair(foundMatch, matchingGroups)
    }

    /**
     * Placeholder {n} takes the nth returned group and every occurrence is replaced; placeholders
     * without a group stay as literal text. Example: groups ["7", "x"] and "a/{1}/b/{2}/{1}" give
     * "a/7/b/x/7".
     */
    fun fillPlaceholders(matchGroups: List <String>, deeplinkFormat: String): String {
        var deeplinkRoute = deeplinkFormat
        for ((index, matchGroup) in matchGroups.withIndex()) {
            // Replace {1} with matched group 1; replace {2} with match group 2; ...
            val placeholderText = "{${index + 1}}"
            // Replace the placeholder with the matched group value from our link.
            // Note: the matchGroup value is from our link, not from the link configuration.
            deeplinkRoute = deeplinkRoute.replace(placeholderText, matchGroup, ignoreCase = true)
        }
        return deeplinkRoute
    }

}
