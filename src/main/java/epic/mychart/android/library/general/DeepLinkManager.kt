package epic.mychart.android.library.general

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.FragmentActivity
import com.brivitra.patientengagement.core.component.IH2GManageMyAccountComponentAPI
import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier
import com.brivitra.patientengagement.core.deeplink.DeepLinkOption
import com.brivitra.patientengagement.core.deeplink.DeepLinkParam
import com.brivitra.patientengagement.core.deeplink.IDeepLink
import com.brivitra.patientengagement.core.deeplink.IDeepLinkAlertProvider
import com.brivitra.patientengagement.core.deeplink.IDeepLinkLoader
import com.brivitra.patientengagement.core.session.ContextProvider
import com.brivitra.patientengagement.core.session.IPETheme
import com.brivitra.patientengagement.core.utilities.AlertUtil
import com.brivitra.patientengagement.core.utilities.DeviceUtil
import com.brivitra.patientengagement.core.utilities.IntentUtil
import com.brivitra.patientengagement.core.utilities.StringUtils
import com.brivitra.patientengagement.core.utilities.WebUtil
import com.brivitra.patientengagement.core.utilities.guard
import com.brivitra.patientengagement.homepage.HomePageComponentAPI
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuGroup
import com.google.firebase.messaging.RemoteMessage
import epic.mychart.android.library.R
import epic.mychart.android.library.api.classes.WPAPIHomepage
import epic.mychart.android.library.api.classes.WPAPIUserManager
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier
import epic.mychart.android.library.api.enums.WPAPIAuthenticationStatus
import epic.mychart.android.library.api.enums.WPAPIDeepLinkExecuteResult
import epic.mychart.android.library.api.interfaces.IWPDeepLink
import epic.mychart.android.library.api.interfaces.IWPPerson
import epic.mychart.android.library.api.interfaces.listeners.IWPDeepLinkActionListener
import epic.mychart.android.library.components.ComponentActivity
import epic.mychart.android.library.deeplink.PushNotificationDeepLinkLoader
import epic.mychart.android.library.dialogs.AlertDialogs
import epic.mychart.android.library.prelogin.WebServer
import epic.mychart.android.library.pushnotifications.PushNotificationManager2
import epic.mychart.android.library.springboard.BaseFeatureType
import epic.mychart.android.library.springboard.SpringboardIntentFactory
import epic.mychart.android.library.timer.TimerManager
import epic.mychart.android.library.utilities.ActivityLaunchUtils
import epic.mychart.android.library.utilities.AppConfigUtil
import epic.mychart.android.library.utilities.MyChartRefComponentAPI
import epic.mychart.android.library.utilities.StringUtil
import epic.mychart.android.library.webapp.Parameter
import java.util.EnumMap
import java.util.Locale

/**
 * Entry point for executing deep links, building intents for them and checking whether a person has access to the
 * features they point to. A deep link that can't be executed yet (e.g. before login) is kept as the pending deep link.
 */
class DeepLinkManager {

    /**
     * State here lives in the companion, so it is shared by every caller in the process. The
     * pending deep link is set by the login and limited-authentication branches, cleared by
     * clearPendingAndReturn and the failed data load, and taken by consumePendingDeepLink.
     */
    companion object {

        /**
         * The listener that is asked whether deep links for another person should execute, and that may handle
         * deep link invocations itself.
         */
        @JvmField
        var deepLinkActionListener: IWPDeepLinkActionListener? = null

        /**
         * The deep link that is waiting to be executed, e.g. until the user has logged in.
         */
        @JvmField
        var pendingDeepLink: DeepLink? = null

        /**
         * Only the first parameter named "eppurl" (any case) is used, because each branch returns.
         * If there is no queryparameters extra, or no such parameter, the result is
         * ExecuteFailedUnknown.
         */
        private fun handleEppUrl(context: Context, intent: Intent?): WPAPIDeepLinkExecuteResult {
            val queryParameters = intent?.getParcelableArrayListExtra<Parameter>("queryparameters")
                    ?: return WPAPIDeepLinkExecuteResult.ExecuteFailedUnknown
            for (p in queryParameters) {
                if ("eppurl".equals(p.name, ignoreCase = true)) {

                    // Make sure the url is a valid URL
                    guard(!StringUtils.isNullOrWhiteSpace(p.value) && p.value.startsWith("http", ignoreCase = true))?.let {
                        return WPAPIDeepLinkExecuteResult.ExecuteFailedBadUrl
                    }
                    guard(AppConfigUtil.getWebServer() != null)?.let {
                        return WPAPIDeepLinkExecuteResult.ExecuteFailedUnknown
                    }
                    val webServer = AppConfigUtil.getWebServer()!!

                    // If the application should handle this URL, pop an alert. Otherwise, open it in a custom tab.
                    if (WebUtil.applicationShouldHandleUrlWithAllowedHosts(p.value, webServer.organizationAllowedHosts)) {
                        // Let the user know that they need to finish this in a browser.
                        if (context !is FragmentActivity) {
                            // The alert is a fragment and needs the supportFragmentManager of a
                            // FragmentActivity. Other contexts fail here without showing anything.
                            return WPAPIDeepLinkExecuteResult.ExecuteFailedUnknown
                        }
                        val appName = context.getString(R.string.app_name)
                        val builder: AlertUtil.AlertDialogFragment = AlertUtil.makeAlertFragment(
                                context, webServer.theme, "",
                                context.getString(
                                        R.string.wp_web_gotobrowser,
                                        p.value, appName
                                ), true
                        )

                        // openInBrowser casts the context to Activity. That cast holds here
                        // because the context was checked to be a FragmentActivity.
                        val yesClick = DialogInterface.OnClickListener { dialog, id -> openInBrowser(context, p, dialog, id) }
                        val noClick = DialogInterface.OnClickListener { dialog, _ -> dismissDialog(dialog) }
                        builder.addPositiveButton(context.getString(R.string.wp_web_yes), yesClick)
                        builder.addNegativeButton(context.getString(R.string.wp_web_no), noClick)
                        builder.show(context.supportFragmentManager, null)
                    } else {
                        val customTabsIntentBuilder = CustomTabsIntent.Builder()

                        // Setting theme color
                        val themeData = ContextProvider.getThemeForCurrentOrganization()
                        if (themeData != null) {
                            val colorScheme = CustomTabColorSchemeParams.Builder()
                                    .setToolbarColor(
                                            themeData.getBrandedColor(
                                                    context,
                                                    IPETheme.BrandedColor.BAR_TINT_COLOR
                                            )
                                    )
                                    .build()
                            customTabsIntentBuilder.setDefaultColorSchemeParams(colorScheme)
                        }
                        customTabsIntentBuilder.setDefaultShareMenuItemEnabled(false)
                        customTabsIntentBuilder.setInstantAppsEnabled(false)
                        customTabsIntentBuilder.setUrlBarHidingEnabled(true)
                        val customTabsIntent = customTabsIntentBuilder.build()
                        DeviceUtil.setCustomtabsOpened(true)
                        TimerManager.resetTimer()

                        val uri = Uri.parse(p.value)
                        customTabsIntent.intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        customTabsIntent.intent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_STAR_BUTTON", true)
                        customTabsIntent.intent.putExtra("org.chromium.chrome.browser.customtabs.EXTRA_DISABLE_DOWNLOAD_BUTTON", true)
                        customTabsIntent.launchUrl(context, uri)
                    }
                    // Success is reported as soon as the alert is shown or the tab is started,
                    // before the user answers.
                    return WPAPIDeepLinkExecuteResult.ExecuteSuccess
                }
            }
            return WPAPIDeepLinkExecuteResult.ExecuteFailedUnknown
        }

        /**
         * Given a deep link to process when the user is logged in, try to load extra data for it from its data loader.
         * @param context The context that is used when the deep link is executed again.
         * @param deepLink The deep link that may need to load other data from an external source.
         * @return True if we are loading remote data and the invocation of the deep link is delayed until then,
         * or false if everything is to proceed as normal.
         */
        private fun tryLoadExtraData(context: Context?, deepLink: DeepLink): Boolean {
            // This returns true only when the RetrieveExtraDataFromServer option is set, a loader
            // is present and the context is non-null. In every other case it returns false, and
            // the link goes on without extra data.
            if (deepLink.launchOptions.contains(DeepLinkOption.RetrieveExtraDataFromServer)) {
                if (deepLink.params[DeepLinkParam.DataLoader] is IDeepLinkLoader) {
                    val dataLoader = deepLink.params[DeepLinkParam.DataLoader] as IDeepLinkLoader?
                    if (dataLoader != null && context != null) {
                        dataLoader.getData(deepLink) { isSuccessful ->
                            if (isSuccessful) {
                                val updatedDeepLink = dataLoader.modify(deepLink)

                                // Strip this option out of the set before it goes through the pipeline again.
                                updatedDeepLink.launchOptions.remove(DeepLinkOption.RetrieveExtraDataFromServer)

                                // This re-enters the full pipeline, so login, organization and
                                // person checks run again on the modified link. The result of this
                                // call is dropped.
                                executeDeepLink(context, updatedDeepLink)
                            } else {
                                // A failed load drops the pending link without invoking any
                                // feature.
                                pendingDeepLink = null
                            }
                        }

                        // Notify that we are awaiting data
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Verifies that the person of the deep link exists and is the current one, switching to that person if
         * allowed.
         * @return Null if the invocation can continue, or the failure result otherwise.
         */
        private fun handleValidationChecks(context: Context, deepLink: DeepLink): WPAPIDeepLinkExecuteResult? {
            // A link without a patient id skips the person checks entirely. A patient id that
            // matches no person fails, even when the person would be the current one.
            if (StringUtil.isNullOrEmpty(deepLink.getWprId())) {
                return null
            }
            val person = AppConfigUtil.getPerson(deepLink.getWprId())
                    ?: return WPAPIDeepLinkExecuteResult.ExecuteFailedPatientNotFound
            if (person.accountId == AppConfigUtil.getCurrentAccountId()) {
                return null
            }
            val listener = deepLinkActionListener
            // Either the listener's approval or the SwitchPersonContext option is enough to
            // switch. With neither, the link fails as PatientNotCurrent.
            if (!(listener != null && listener.shouldExecuteDeepLink(deepLink, person))
                    && !deepLink.launchOptions.contains(DeepLinkOption.SwitchPersonContext)
            ) {
                return WPAPIDeepLinkExecuteResult.ExecuteFailedPatientNotCurrent
            }
            // A failed switch is reported as PatientNotFound. That result is parked for retry when
            // authentication is limited.
            return if (!MyChartRefComponentAPI.switchToPatient(context, deepLink.getWprId())) {
                WPAPIDeepLinkExecuteResult.ExecuteFailedPatientNotFound
            } else null
        }

        /**
         * The organization is checked before the person, so a link for another organization never
         * switches the patient.
         */
        private fun handleContextChecks(context: Context, deepLink: DeepLink): WPAPIDeepLinkExecuteResult? {
            return if (handleMismatchedOrg(context, deepLink)) {
                WPAPIDeepLinkExecuteResult.ExecuteFailedMismatchedOrganization
            } else handleValidationChecks(context, deepLink)
        }

        /**
         * Executes the pending deep link, handing the listener to its push notification data loader if it has one.
         */
        @JvmStatic
        fun executePendingDeepLink(
                context: Context,
                pushNotificationDetailsListener: PushNotificationDeepLinkLoader.DeepLinkResultListener?
        ): WPAPIDeepLinkExecuteResult {
            // A missing or invalid pending link returns BadUrl without touching the pending link.
            if (!hasPendingDeepLink()) {
                return WPAPIDeepLinkExecuteResult.ExecuteFailedBadUrl
            }
            // The listener is attached only when the loader is a PushNotificationDeepLinkLoader.
            // Other loaders are left as they are.
            if (pushNotificationDetailsListener != null) {
                if (pendingDeepLink?.params?.get(DeepLinkParam.DataLoader) != null) {
                    if (pendingDeepLink?.params?.get(DeepLinkParam.DataLoader) is PushNotificationDeepLinkLoader) {
                        val loader = pendingDeepLink?.params?.get(DeepLinkParam.DataLoader) as PushNotificationDeepLinkLoader?
                        loader?.listener = pushNotificationDetailsListener
                    }
                }
            }
            // The stored instance itself is run, so the pipeline may park it again or clear it.
            return executeDeepLink(context, pendingDeepLink)
        }

        @JvmStatic
        fun getCurrentDeepLinkParams(): Map<String, String> {
            // Returns an empty map when nothing is pending or the pending URL is empty.
            val deepLink = pendingDeepLink ?: return HashMap()
            return if (StringUtil.isNullOrEmpty(deepLink.url)) HashMap() else getQueryParameters(deepLink.url)
        }

        /**
         * Executes the deep link represented by the given URL with the given parameters and launch options.
         *
         * @param context The context that is used to launch the feature itself.
         * @param deepLinkUrl The deep link URL.
         * @param params The deep link parameters.
         * @param options The launch options.
         * @return An instance of [WPAPIDeepLinkExecuteResult] that describes the result of the invocation.
         */
        @JvmStatic
        fun executeDeepLink(
                context: Context,
                deepLinkUrl: String?,
                params: Map<DeepLinkParam, Any?>?,
                options: Set<DeepLinkOption>?
        ): WPAPIDeepLinkExecuteResult {
            val deepLink: DeepLink? = DeepLink.create(deepLinkUrl, params?.toMutableMap(), options?.toMutableSet())
            return executeDeepLink(context, deepLink)
        }

        @JvmStatic
        fun executeDeepLink(context: Context, deepLinkUrl: String?): WPAPIDeepLinkExecuteResult {
            return executeDeepLink(context, deepLinkUrl, EnumMap<DeepLinkParam, Any?>(DeepLinkParam::class.java), HashSet())
        }

        @JvmStatic
        fun executeDeepLink(
                context: Context,
                deepLinkUrl: String?,
                params: Map<DeepLinkParam, Any?>?
        ): WPAPIDeepLinkExecuteResult {
            return executeDeepLink(context, deepLinkUrl, params, HashSet())
        }

        @JvmStatic
        fun executeDeepLink(
                context: Context,
                deepLinkUrl: String?,
                options: Set<DeepLinkOption>?
        ): WPAPIDeepLinkExecuteResult {
            return executeDeepLink(context, deepLinkUrl, EnumMap<DeepLinkParam, Any?>(DeepLinkParam::class.java), options)
        }

        /**
         * Executes the deep link that is generated from a supplied [WPAPIActivityIdentifier].
         *
         * @param context The context that is used to launch the feature itself.
         * @param activity The identifier whose deep link URL is built by [WPAPIActivityIdentifier.deepLinkUrl].
         * @param params The deep link parameters.
         * @param options The launch options.
         * @return An instance of [WPAPIDeepLinkExecuteResult] that describes the result of the invocation.
         */
        @JvmStatic
        @JvmOverloads
        fun executeActivity(
                context: Context,
                activity: WPAPIActivityIdentifier,
                params: Map<DeepLinkParam, Any?>? = EnumMap<DeepLinkParam, Any?>(DeepLinkParam::class.java),
                options: Set<DeepLinkOption>? = HashSet()
        ): WPAPIDeepLinkExecuteResult {
            return executeDeepLink(
                    context,
                    activity.deepLinkUrl(),
                    params,
                    options
            )
        }

        @JvmStatic
        fun executeDeepLink(context: Context, iDeepLink: IDeepLink): WPAPIDeepLinkExecuteResult {
            return executeDeepLink(context, iDeepLink.url, iDeepLink.params, iDeepLink.launchOptions)
        }

        @JvmStatic
        fun executeDeepLink(context: Context, iWPDeepLink: IWPDeepLink): WPAPIDeepLinkExecuteResult {
            // Objects that are IDeepLink keep their params and options. Others get each option
            // mapped by name. DeepLinkOption.valueOf throws IllegalArgumentException for a name
            // that isn't a DeepLinkOption constant.
            return if (iWPDeepLink is IDeepLink) {
                executeDeepLink(context, iWPDeepLink as IDeepLink)
            } else {
                val options = HashSet<DeepLinkOption>()
                for (option in iWPDeepLink.options) {
                    options.add(DeepLinkOption.valueOf(option.name))
                }
                // FromFeatureAndCodeModule is always added on this path.
                options.add(DeepLinkOption.FromFeatureAndCodeModule)
                executeDeepLink(context, iWPDeepLink.url, options)
            }
        }

        @JvmStatic
        fun executeDeepLink(context: Context, remoteMessage: RemoteMessage): WPAPIDeepLinkExecuteResult {
            val deepLink = PushNotificationDeepLinkLoader.fromRemoteMessage(remoteMessage)
                    ?: return WPAPIDeepLinkExecuteResult.ExecuteFailedInvalidPushNotificationFormat
            // The URL is passed as null, so the launch relies only on the params and options of
            // the created push deep link.
            return executeDeepLink(context, null as String?, deepLink.params, deepLink.launchOptions)
        }

        /**
         * The order of checks matters. Logout, external and feature module links are rejected and
         * clear the pending link first. An unauthenticated user parks the link before any
         * organization or patient check runs. Context checks come next, then the extra data load,
         * then the full authentication check. Only after all of these is the pending link cleared
         * and the link handed to the listener or launched.
         */
        @JvmStatic
        fun executeDeepLink(context: Context, deepLink: DeepLink?): WPAPIDeepLinkExecuteResult {
            if (deepLink != null && deepLink.isValidForLaunch()) {
                if (deepLink.getFeatureType() == BaseFeatureType.LOGOUT) {
                    return clearPendingAndReturn(WPAPIDeepLinkExecuteResult.ExecuteFailedLogout)
                }
                if (deepLink.isExternalLaunch()) {
                    return clearPendingAndReturn(WPAPIDeepLinkExecuteResult.ExecuteFailedExternalLinkUnsupported)
                }
                if (deepLink.isFromFeatureModule()) {
                    return clearPendingAndReturn(WPAPIDeepLinkExecuteResult.ExecuteFailedUnsupported)
                }
                // This parks the link only when the user is NOT_AUTHENTICATED. With limited
                // authentication the link continues to the context checks and is parked later, at
                // the full authentication check.
                if (handlePendingLogin(deepLink)) {
                    return WPAPIDeepLinkExecuteResult.ExecutePendingLogin
                }

                // Validate the organization and patient of the deep link against the current session.
                val result = handleContextChecks(context, deepLink)
                if (result != null) {
                    // With limited authentication the patient may become available after a full login.
                    if (result == WPAPIDeepLinkExecuteResult.ExecuteFailedPatientNotFound
                            && WPAPIUserManager.getAuthenticationStatus() == WPAPIAuthenticationStatus.LIMITED_AUTHENTICATION
                    ) {
                        pendingDeepLink = deepLink
                        return WPAPIDeepLinkExecuteResult.ExecutePendingLogin
                    }
                    return clearPendingAndReturn(result)
                }

                // This runs before the full authentication check, so extra data can be fetched
                // while authentication is only limited. The pending link is left as it is, and the
                // loader callback runs the whole pipeline again.
                if (tryLoadExtraData(context, deepLink)) {
                    return WPAPIDeepLinkExecuteResult.ExecutePendingRetrievingData
                }

                // Any status other than FULLY_AUTHENTICATED parks the link, limited authentication
                // included.
                if (WPAPIUserManager.getAuthenticationStatus() != WPAPIAuthenticationStatus.FULLY_AUTHENTICATED) {
                    pendingDeepLink = deepLink
                    return WPAPIDeepLinkExecuteResult.ExecutePendingLogin
                }
                // The pending link is cleared before the listener and the launch. A failure from
                // here on returns its result without parking the link again.
                pendingDeepLink = null

                // Give the listener a chance to handle the deep link itself.
                var handled = false
                if (deepLinkActionListener != null) {
                    // A listener that returns true ends the invocation here, and no intent is
                    // built.
                    handled = deepLinkActionListener!!.onDeepLinkInvoked(deepLink, DeepLinkRouter.getDeepLinkParams(deepLink.url))
                }
                if (handled) {
                    return WPAPIDeepLinkExecuteResult.ExecuteSuccess
                }
                return tryLaunchingIntent(context, deepLink, buildIntent(context, DeepLinkRouter.resolveBaseFeature(deepLink), deepLink))
            }
            return clearPendingAndReturn(WPAPIDeepLinkExecuteResult.ExecuteFailedBadUrl)
        }

        /**
         * Checks whether there is a valid pending deep link.
         * @return True if the [pendingDeepLink] member is set and valid for launch. False otherwise.
         */
        @JvmStatic
        fun hasPendingDeepLink(): Boolean {
            // A null pending link counts as none.
            return pendingDeepLink?.isValidForLaunch() ?: false
        }

        /**
         * Checks the deep link against the configured static menus only.
         *
         * @param deepLink The deep link that encapsulates the resource we are trying to access.
         * @param person The person whose access is checked.
         * @return A result that represents whether the person has access to the supplied deep link.
         */
        private fun checkStaticMenuAccess(deepLink: IWPDeepLink, person: IWPPerson): AccessResult {
            // The home page result is mapped onto AccessResult by name. AccessResult.valueOf
            // throws IllegalArgumentException if it has no constant of that name.
            val fixedDeepLink = DeepLink.fromWpDeepLink(deepLink)

            // The home page must be accessible for menu item checks to be valid.
            val isAllowed = AccessResult.valueOf(
                    WPAPIHomepage.accessResultForHomepage().name
            )
            if (isAllowed != AccessResult.ACCESS_ALLOWED) {
                return isAllowed
            }

            val menus = HomePageComponentAPI.getStaticMenus()
            // Null or empty menus mean they haven't loaded. This is reported differently from the
            // person having no menu entry, which returns UNKNOWN_ERROR.
            if (menus == null || menus.isEmpty()) {
                return AccessResult.MENUS_NOT_LOADED
            }
            val currentStaticMenuItems = menus[person.accountId] as Array<MenuGroup>?
            if (currentStaticMenuItems == null || currentStaticMenuItems.isEmpty()) {
                return AccessResult.UNKNOWN_ERROR
            }
            for (menuGroup in currentStaticMenuItems) {
                for (menuItem in menuGroup.menuItems) {
                    // If any configured static menu contains this deep link, access is allowed.
                    if (fixedDeepLink.urlEqualsIgnoringScheme(menuItem.launchUri)) {
                        return AccessResult.ACCESS_ALLOWED
                    }
                }
            }
            // No matching menu item yields UNKNOWN_ERROR rather than a separate denied value.
            return AccessResult.UNKNOWN_ERROR
        }

        /**
         * Handles a deep link whose organization isn't the current one, showing the mismatched organization alert if
         * requested.
         * @param context The context to use when displaying the alert.
         * @param deepLink The deep link whose organization is checked.
         * @return True if the organization is mismatched.
         */
        private fun handleMismatchedOrg(context: Context, deepLink: DeepLink): Boolean {
            // An empty or missing orgId counts as the current organization. In every mismatch the
            // push loader's listener is dropped, whether or not an alert was shown.
            if (!StringUtil.isNullOrEmpty(deepLink.getOrgId()) && !WebServer.isCurrentOrganization(deepLink.getOrgId())) {
                if (deepLink.launchOptions.contains(DeepLinkOption.ShowAlertForMismatchedOrg)) {
                    val alertProvider = deepLink.params[DeepLinkParam.AlertProvider]
                    if (alertProvider is IDeepLinkAlertProvider) {
                        alertProvider.showMismatchedOrgAlertDialog(context, deepLink)
                    } else {
                        Log.i(
                                "MyChart",
                                "Warning: you have specified an alert provider mismatched orgs in the deep link manager, but you have not elected to show that alert using the .showAlertForMismatchedOrg option"
                        )
                    }
                }

                // Drop the listener of the push notification data loader.
                if (deepLink.params[DeepLinkParam.DataLoader] is PushNotificationDeepLinkLoader) {
                    val pushNotificationDeepLinkLoader =
                            deepLink.params[DeepLinkParam.DataLoader] as PushNotificationDeepLinkLoader?
                    pushNotificationDeepLinkLoader?.listener = null
                }
                return true
            }
            return false
        }

        /**
         * Checks run in a fixed order: the feature type's support result, then a null intent, then
         * the H2G check. After those, the EPP and directions special cases run, and only then
         * modifyIntent and the launch. The support result wins even when an intent was built.
         */
        private fun tryLaunchingIntent(context: Context, deepLink: DeepLink, intent: Intent?): WPAPIDeepLinkExecuteResult {
            val featureType = deepLink.getFeatureType()
            val supportValidationResult = WPAPIDeepLinkExecuteResult.getResult(featureType)
            if (supportValidationResult != null) {
                return supportValidationResult
            }
            if (intent == null) {
                return WPAPIDeepLinkExecuteResult.ExecuteFailedUnknown
            }
            val parameters = deepLink.buildParameters()

            // Look for an H2G organization in the deep link, and show a dialog if it isn't supported
            val hasH2GOrgId = parameters.any { p ->
                (p.name.equals(
                        "h2g_org_id",
                        ignoreCase = true
                ) && !StringUtils.isNullOrWhiteSpace(p.value))
            }
            // A missing extra reads as false. Any non-blank h2g_org_id is therefore rejected
            // unless the intent was built with hasH2GSupported set.
            val hasH2GSupported = intent.getBooleanExtra("hasH2GSupported", false)
            if (hasH2GOrgId && !hasH2GSupported) {
                // The alert may be suppressed by an option, but the result is still
                // ExecuteFailedH2GUnsupported.
                showH2GUnsupportedAlert(context, deepLink, null)
                return WPAPIDeepLinkExecuteResult.ExecuteFailedH2GUnsupported
            }

            // These two features skip modifyIntent and use their own launch paths.
            if (featureType == BaseFeatureType.EXTERNAL_PAYMENT_WINDOW) {
                return handleEppUrl(context, intent)
            }
            if (featureType == BaseFeatureType.DRIVING_DIRECTIONS) {
                return openDrivingDirections(context, intent)
            }

            // Let the base feature type handle whatever modifications it needs
            featureType.modifyIntent(intent, context)

            // Launch the intent.
            context.startActivity(intent)
            return WPAPIDeepLinkExecuteResult.ExecuteSuccess
        }

        @JvmStatic
        fun getQueryParameters(deepLinkUrl: String): Map<String, String> {
            return DeepLink(deepLinkUrl).buildQueryParams()
        }

        /**
         * This is only reached from the alert above, whose context is a FragmentActivity.
         */
        private fun openInBrowser(context: Context, p: Parameter, dialog: DialogInterface, id: Int) {
            WebUtil.launchBrowser(context as Activity, p.value)
            dialog.dismiss()
        }

        private fun dismissDialog(dialog: DialogInterface) {
            dialog.dismiss()
        }

        /**
         * The audit item is logged before the launch, so it is logged even when no app can open
         * the directions.
         */
        private fun openDrivingDirections(context: Context, intent: Intent): WPAPIDeepLinkExecuteResult {
            try {
                ActivityLaunchUtils.logAuditItem(
                        AuditLogItem(
                                AuditLogItem.LogType.DrivingDirections,
                                AuditLogItem.CommandActionType.Get,
                                "getting driving directions"
                        )
                )
                // Point the intent explicitly at the Google Maps app where needed.
                if (IntentUtil.needExtraGeoIntentHandling()) {
                    intent.setPackage("com.google.android.apps.maps")
                }
                context.startActivity(intent)
                return WPAPIDeepLinkExecuteResult.ExecuteSuccess
            } catch (ex: ActivityNotFoundException) {
                AlertDialog.Builder(context)
                        .setMessage(R.string.wp_futureappointment_directionsalert)
                        .setPositiveButton(R.string.wp_generic_ok, null)
                        .setTitle("")
                        .create().show()
                return WPAPIDeepLinkExecuteResult.ExecuteFailedUnsupported
            }
        }

        /**
         * The alert provider is removed before the link is parked. If a parked link is executed
         * later with ShowAlertForMismatchedOrg, the mismatched organization branch only logs its
         * warning.
         */
        private fun handlePendingLogin(deepLink: DeepLink): Boolean {
            return if (WPAPIUserManager.getAuthenticationStatus() == WPAPIAuthenticationStatus.NOT_AUTHENTICATED) {
                deepLink.params.remove(DeepLinkParam.AlertProvider)

                // Mark this deep link as pending so that it can be picked up after the user logs in.
                pendingDeepLink = deepLink

                // Keep the login page on the deep link's organization.
                if (deepLink.launchOptions.contains(DeepLinkOption.PreventSwitchOrgsOnLoginPage)
                        && !StringUtil.isNullOrEmpty(deepLink.getOrgId())
                ) {
                    PushNotificationManager2.getInstance().setPushNotificationId(deepLink.getOrgId())
                }

                true
            } else false
        }

        /**
         * Builds an intent that uses the deep link to obtain parameter info to add to the intent.
         *
         * @param context The context with which to create the intent.
         * @param feature A value from the [BaseFeatureType] that maps to the deep linked feature.
         * @param deepLink The DeepLink object that should be resolved to provide parameter information
         * @return An instance of the built intent. On failure, this will return a null value.
         */
        @JvmStatic
        fun buildIntent(
                context: Context?,
                feature: BaseFeatureType?,
                deepLink: DeepLink
        ): Intent? {
            // A null feature gives a null intent. tryLaunchingIntent reports that as
            // ExecuteFailedUnknown unless the support check fails first.
            if (feature == null) {
                return null
            }
            val methodIntent = SpringboardIntentFactory.createIntent(context, feature, deepLink.url)
            return if (methodIntent != null) {
                appendQueryParameters(deepLink, methodIntent, feature, deepLink.buildParameters())
            } else methodIntent
        }

        /**
         * Appends the query parameters to a pre-built intent object.
         * @param deepLink The deep link the intent is built for.
         * @param intent The pre-built intent that is to be modified.
         * @param feature The feature type of the deep link.
         * @param parameters The query parameters of the deep link.
         * @return The modified intent with the given parameters.
         */
        private fun appendQueryParameters(
                deepLink: DeepLink,
                intent: Intent,
                feature: BaseFeatureType,
                parameters: ArrayList<Parameter>
        ): Intent {
            var intent: Intent = intent
            // Check for the manage linked link required for H2G
            val fixedDeepLink = deepLink.stripScheme().url.lowercase(Locale.US)
            // The URL is stripped of its scheme and lowercased with Locale.US, so the match
            // ignores the URL's case and the device locale. The match only succeeds if
            // featureString is itself lowercase, since contains is case-sensitive.
            if (fixedDeepLink.contains(DeepLinkFeatureIdentifier.COMMUNITY_MANAGE_LINKED.featureString)) {
                intent.putExtra("linkOrg", true)
                intent.putExtra(
                        "communityUpdateContextURL",
                        IH2GManageMyAccountComponentAPI.CommunityUpdateContext.MANAGEMYACCOUNT.value
                )
            }
            if (feature == BaseFeatureType.GENERIC_MO_JUMP) {
                // The full URL, scheme included, goes into the fragment parameters.
                intent = ComponentActivity.addToFragmentParameters(intent, "KEY_GENERIC_LINK", deepLink.url)
            }
            // handleEppUrl reads this extra back under the same key.
            intent.putParcelableArrayListExtra("queryparameters", parameters)
            return intent
        }

        /**
         * Shows an alert that notifies the user that the H2G link that was provided is unsupported, unless the deep
         * link suppresses it.
         * @param context The context used to show the alert.
         * @param deepLink The deep link whose organization name is shown.
         * @param listener The dialog listener that is invoked when the dialog is closed.
         */
        @JvmStatic
        fun showH2GUnsupportedAlert(context: Context, deepLink: DeepLink, listener: AlertDialogs.AlertDismissListener?) {
            // When the option is set, nothing is shown and the listener is never invoked.
            guard(!deepLink.launchOptions.contains(DeepLinkOption.SuppressH2GUnsupportedAlert))?.let {
                return
            }

            // Obtain the organization name from the deep link's parameters
            var currentValue: String? = null
            // The loop doesn't break, so the last remoteOrgName parameter wins.
            for (parameter in deepLink.buildParameters()) {
                if ("remoteOrgName".equals(parameter.name, ignoreCase = true)) {
                    currentValue = parameter.value
                }
            }

            // A blank or missing remote name falls back to the message that names only the current
            // organization.
            val message: String = if (StringUtils.isNullOrWhiteSpace(currentValue)) {
                context.getString(R.string.wp_community_deeplink_error_message_no_org_name, AppConfigUtil.getOrgName())
            } else {
                context.getString(
                        R.string.wp_community_deeplink_error_message,
                        AppConfigUtil.getOrgName(), currentValue
                )
            }
            AlertDialogs.showAlertDialog(context, null, message, null, listener)
        }

        @JvmStatic
        private fun clearPendingAndReturn(result: WPAPIDeepLinkExecuteResult): WPAPIDeepLinkExecuteResult {
            pendingDeepLink = null
            return result
        }

        /**
         * Retrieves the pending deep link and clears it.
         * @return A copy of the pending deep link, if it exists, or null otherwise.
         */
        @JvmStatic
        fun consumePendingDeepLink(): IDeepLink? {
            // This returns the pending link even when it isn't valid for launch, unlike
            // hasPendingDeepLink. The pending link is cleared in either case.
            val deepLink = pendingDeepLink ?: return null
            val result = DeepLink(deepLink)
            pendingDeepLink = null
            return result
        }

        /**
         * A convenience method for building deep link URLs.
         * @param scheme A string constant representing the link scheme.
         * @param feature The feature that is deep linked into.
         * @param queryParams A table of query parameters that are in key-value pairs.
         * @param encodeParams Given True, apply the query parameter encoding transform.
         * @return The deep link URL.
         */
        @JvmStatic
        @JvmOverloads
        fun buildUrl(
                scheme: String,
                feature: DeepLinkFeatureIdentifier,
                queryParams: HashMap<String, String>?,
                encodeParams: Boolean = true
        ): String {
            // Return the basic deep link if no parameters are provided.
            return if (queryParams == null) {
                // A null map returns scheme plus featureString unchanged. A non-null map, even an
                // empty one, goes through DeepLink. Parameters are added in HashMap iteration
                // order, so their order in the URL is unspecified.
                scheme + feature.featureString
            } else {
                val link = DeepLink(scheme + feature.featureString)
                for ((key, value) in queryParams) {
                    link.addQueryParam(key, value, encodeParams)
                }
                link.url
            }
        }

        /**
         * Determines if a supplied string is a deep link that is valid for launch.
         * @param url A string URL.
         * @return True if this URL is supported by this implementation.
         */
        @JvmStatic
        fun isValidDeepLink(url: String?): Boolean {
            return DeepLink(url).isValidForLaunch()
        }

        @JvmStatic
        fun getAccessResult(deepLinkUrl: String, person: IWPPerson): AccessResult {
            return getAccessResult(DeepLink(deepLinkUrl), person)
        }

        /**
         * Checks the access that a person has to the feature of a deep link.
         * @param deepLink The link that is to be checked for access.
         * @param person The person whose access is checked.
         */
        @JvmStatic
        fun getAccessResult(deepLink: IWPDeepLink, person: IWPPerson): AccessResult {
            // All deep links must have a URL to have valid access.
            if (StringUtils.isNullOrWhiteSpace(deepLink.url)) {
                return AccessResult.UNKNOWN_ERROR
            }

            // Authentication is checked before the feature lookup, so an unauthenticated user gets
            // NOT_AUTHENTICATED even for unsupported links.
            if (WPAPIUserManager.getAuthenticationStatus() != WPAPIAuthenticationStatus.FULLY_AUTHENTICATED) {
                return AccessResult.NOT_AUTHENTICATED
            }

            val feature = DeepLinkRouter.resolveFeatureFromDeepLink(deepLink)
            if (feature == BaseFeatureType.UNSUPPORTED) {
                return AccessResult.MISSING_SERVER_UPDATE
            }

            // Generic jumps are checked against the configured static menus.
            if (isExcludedFromAccessCheck(feature, deepLink.getApiActivity() ?: WPAPIActivityIdentifier.Undefined())) {
                return checkStaticMenuAccess(deepLink, person)
            }

            // Check that the server supports this feature.
            if (!feature.isServerSupported) {
                return AccessResult.MISSING_SERVER_UPDATE
            }

            // Check that security is enabled.
            if (!feature.isSecurityEnabled(person)) {
                return AccessResult.MISSING_SECURITY
            }

            // A disabled feature is reported as UNKNOWN_ERROR.
            return if (!feature.isFeatureEnabled(person)) AccessResult.UNKNOWN_ERROR else AccessResult.ACCESS_ALLOWED
        }

        /**
         * Determines if the access check for a deep link has to use the static menus.
         * @param featureType The feature type of the deep link.
         * @param apiActivityId The API activity of the deep link.
         */
        private fun isExcludedFromAccessCheck(
                featureType: BaseFeatureType,
                apiActivityId: WPAPIActivityIdentifier
        ): Boolean {
            // Only GENERIC_MO_JUMP links go to the static menus, and only when their activity
            // feature is neither VideoVisitParticipants nor ReportViewer. Those two go through the
            // feature checks. ReportViewer("") is built only to read its feature.
            return if (featureType == BaseFeatureType.GENERIC_MO_JUMP) {
                val feature = apiActivityId.feature
                feature != WPAPIActivityIdentifier.VideoVisitParticipants().feature
                        && feature != WPAPIActivityIdentifier.ReportViewer("").feature
            } else {
                false
            }
        }

        /**
         * Builds an intent for a deep link URL with the given parameters and options.
         *
         * @param deepLink The deep link URL.
         * @param context The context with which to create the intent.
         * @param params The deep link parameters.
         * @param options The launch options.
         * @return The built intent if the information is passed in, null otherwise.
         */
        @JvmStatic
        fun buildIntent(
                deepLink: String?,
                context: Context?,
                params: Map<DeepLinkParam, Any?>?,
                options: Set<DeepLinkOption>?
        ): Intent? {
            // If either argument is null, this returns null without building a DeepLink.
            return if (deepLink != null && context != null) {
                DeepLinkRouter.createIntent(DeepLink.create(deepLink, params?.toMutableMap(), options?.toMutableSet()), context)
            } else null
        }

        /**
         * Builds an intent for a deep link URL.
         *
         * @param deepLink The deep link URL.
         * @param context The context with which to create the intent.
         * @return The built intent if the information is passed in, null otherwise.
         */
        @JvmStatic
        fun buildIntent(deepLink: String?, context: Context?): Intent? {
            return if (deepLink != null && context != null) {
                DeepLinkRouter.createIntent(DeepLink(deepLink), context)
            } else null
        }
    }
}
