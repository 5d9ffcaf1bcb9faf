/*
 * Maps a deep link to the feature it should open, the query parameters to pass to that feature,
 * and the intent that launches it. resolveBaseFeature looks up the link's feature string among
 * MyChartActivityIdentifiers and falls back to a generic jump or UNSUPPORTED. It also splits
 * customer-service links into a billing variant based on their query. buildParameters copies the
 * URL's query and adds feature-specific entries, and createIntent checks launch validity, the
 * current person and access before building an intent through DeepLinkManager. Everything sits in
 * a stateless companion object, and resolveFeatureFromUrl and resolveFeatureFromDeepLink both wrap
 * resolveBaseFeature.
 */
package epic.mychart.android.library.general

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier
import com.brivitra.patientengagement.core.utilities.StringUtils

import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier
import epic.mychart.android.library.api.interfaces.IWPDeepLink
import epic.mychart.android.library.healthsummary.HealthSummaryType
import epic.mychart.android.library.springboard.BaseFeatureType
import epic.mychart.android.library.utilities.AppConfigUtil
import epic.mychart.android.library.utilities.StringUtil
import epic.mychart.android.library.webapp.Parameter
import epic.mychart.android.library.webapp.WebAppService

import java.util.Locale

/**
 * Consolidates deep link url parsing logic into a single place.
 */
class DeepLinkRouter {
    companion object {

        /**
         * Names are compared ignoring case, so the first matching entry takes the new value and no
         * duplicate is added. For example, an existing "Tab=a" plus a new "tab=b" leaves one
         * entry, still named "Tab", with value "b".
         */
        fun addOrReplaceParameter(parameters: ArrayList<Parameter>, param: Parameter) {
            for (parameter in parameters) {
                if (parameter.name.equals(param.name, ignoreCase = true)) {
                    parameter.value = param.value
                    return
                }
            }

            parameters.add(param)
        }

        @JvmStatic
        fun resolveBaseFeature(deepLink: DeepLink): BaseFeatureType {
            if (!deepLink.isValidForLaunch()) {
                return BaseFeatureType.UNSUPPORTED
            }

            // A null identifier, meaning the feature string matched nothing, is treated as
            // UNSUPPORTED so that it still goes through the generic-jump fallback in
            // getBaseFeatureForIdentifier.
            val baseFeatureType = getBaseFeatureForIdentifier(getActivityIdentifier(deepLink) ?: MyChartActivityIdentifiers.UNSUPPORTED)

            return when (baseFeatureType) {
                BaseFeatureType.GET_CUSTOMER_SERVICE -> {
                    // Special handling for the billing deep links
                    val uri = Uri.parse(deepLink.url)
                    val names = uri.queryParameterNames
                    var hasAccountParam = false
                    var hasMessageInfoParam = false
                    var hasBillingParam = false
                    // Query names are matched in lowercase, so "Account", "MessageInfo" and "FROM"
                    // all count. A value that is blank or only whitespace does not set the account
                    // or messageinfo flags.
                    names.forEach { name ->
                        val value = uri.getQueryParameter(name)
                        if (name.lowercase(Locale.ROOT) == "account" && !StringUtils.isNullOrWhiteSpace(value)) {
                            hasAccountParam = true
                        } else if (name.lowercase(Locale.ROOT) == "messageinfo" && !StringUtils.isNullOrWhiteSpace(value)) {
                            hasMessageInfoParam = true
                        } else if (name.lowercase(Locale.ROOT) == "from" && value.equals("billing", ignoreCase = true)) {
                            hasBillingParam = true
                        }
                    }

                    // && binds tighter than ||, so billing is chosen when account is set, or when
                    // messageinfo and from=billing are both present. For example, "?from=billing"
                    // alone stays GET_CUSTOMER_SERVICE, while "?account=5" alone becomes
                    // GET_BILLING_CUSTOMER_SERVICE.
                    if (hasAccountParam || hasMessageInfoParam && hasBillingParam) {
                        BaseFeatureType.GET_BILLING_CUSTOMER_SERVICE
                    } else {
                        BaseFeatureType.GET_CUSTOMER_SERVICE
                    }
                }
                else -> baseFeatureType
            }
        }

        @JvmStatic
        fun getActivityIdentifier(deepLink: DeepLink): MyChartActivityIdentifiers? {
            return MyChartActivityIdentifiers.getEnum(deepLink.featureString)
        }

        @JvmStatic
        fun buildParameters(deepLink: DeepLink): ArrayList<Parameter> {
            val uri = Uri.parse(deepLink.url)
            val parameters = ArrayList<Parameter>()
            // The feature is resolved again from the URL string alone by building a new DeepLink
            // from it. The switch below therefore depends only on the URL, not on any other state
            // of the passed DeepLink.
            val baseFeatureType = resolveFeatureFromUrl(deepLink.url)
            val lowercaseUrl = StringUtil.toLowerCase(deepLink.url)

            // First, parse out any query params that are already in the URL.
            uri?.queryParameterNames?.forEach  { name ->
                addOrReplaceParameter(parameters, Parameter(name, uri.getQueryParameter(name)))
            }

            // Next handle feature specific things.
            when (baseFeatureType) {
                BaseFeatureType.HEALTH_SUMMARY -> {
                    // These are substring checks on the lowercased URL, tested in order, and the
                    // first match wins. A URL containing both the immunizations and allergies
                    // strings gets the Immunizations tab, which replaces any "tab" value already
                    // copied from the query.
                    if (lowercaseUrl.contains(MyChartActivityIdentifiers.IMMUNIZATIONS.featureString!!)) {
                        addOrReplaceParameter(parameters, Parameter("tab", HealthSummaryType.Immunizations.urlQueryParameter))
                    }
                    else if (lowercaseUrl.contains(MyChartActivityIdentifiers.ALLERGIES.featureString!!)) {
                        addOrReplaceParameter(parameters, Parameter("tab", HealthSummaryType.Allergies.urlQueryParameter))
                    }
                    else if (lowercaseUrl.contains(MyChartActivityIdentifiers.HEALTH_ISSUES.featureString!!)) {
                        addOrReplaceParameter(parameters, Parameter("tab", HealthSummaryType.HealthIssues.urlQueryParameter))
                    }
                }
                BaseFeatureType.PAST_APPOINTMENT -> {
                    // Notes are requested only when the link's feature string equals one of these
                    // identifiers, ignoring case.
                    if (hasAnyFeature(deepLink, arrayOf(
                            DeepLinkFeatureIdentifier.PAST_APPOINTMENT_NOTES.featureString,
                            DeepLinkFeatureIdentifier.PAST_ADMISSION_NOTES.featureString)
                    )) {
                        addOrReplaceParameter(parameters, Parameter("submode", "notes"))
                    }
                }
                BaseFeatureType.FUTURE_APPOINTMENT -> {
                    // The csn parameter itself was already copied in the first step. This loop
                    // only decides whether to add an "ecsn" beside it, so csn=123 adds nothing and
                    // csn=abc adds ecsn=abc.
                    uri?.queryParameterNames?.forEach { name ->
                        if("csn".equals(name, ignoreCase = true)) {
                            val value = uri.getQueryParameter(name)
                            // "ecsn" gets the raw csn value only when the value is null or toLongOrNull
                            // returns null for it; otherwise no "ecsn" is added.
                            if(value?.toLongOrNull() == null && baseFeatureType == BaseFeatureType.FUTURE_APPOINTMENT) {
                                addOrReplaceParameter(parameters, Parameter("ecsn", uri.getQueryParameter(name)))
                            }
                        }
                    }
                    // Setting startVideoVisit to "true" overrides any startVideoVisit value that
                    // came from the URL's own query.
                    if(hasFeature(deepLink, DeepLinkFeatureIdentifier.START_VIDEO_VISIT.featureString)) {
                        addOrReplaceParameter(parameters, Parameter("startVideoVisit", "true"))
                    }
                }
                else -> {}
            }

            return parameters
        }

        @JvmStatic
        fun resolveFeatureFromUrl(deepLinkUrl: String): BaseFeatureType {
            return resolveBaseFeature(DeepLink(deepLinkUrl))
        }

        @JvmStatic
        fun resolveFeatureFromDeepLink(deepLink: IWPDeepLink): BaseFeatureType {
            return resolveBaseFeature(DeepLink.fromWpDeepLink(deepLink))
        }

        @JvmStatic
        fun getApiActivityIdentifier(deepLink: DeepLink): WPAPIActivityIdentifier {
            // Returns Undefined both when no identifier matches the feature string and when the
            // matched identifier yields no API activity for this link.
            return getActivityIdentifier(deepLink)?.getApiActivity(deepLink) ?: WPAPIActivityIdentifier.Undefined()
        }

        private fun getBaseFeatureForIdentifier(feature :MyChartActivityIdentifiers): BaseFeatureType {
            if (feature != MyChartActivityIdentifiers.UNSUPPORTED) {
                return feature.baseFeature
            }

            // This is reached only for unmatched links. Without the GENERIC_MO_JUMP feature and an
            // available WebAppService, they stay UNSUPPORTED.
            val isMobileOnlyEnabled : Boolean = AppConfigUtil.isFeatureEnabled(AuthenticateResponse.Available2019Features.GENERIC_MO_JUMP)

            // Fall back to the generic jump when it is enabled and available
            if (isMobileOnlyEnabled && WebAppService.isAvailable()) {
                return BaseFeatureType.GENERIC_MO_JUMP
            }

            return BaseFeatureType.UNSUPPORTED
        }

        @JvmStatic
        fun createIntent(deepLink: DeepLink, context: Context): Intent? {
            if (!deepLink.isValidForLaunch()) {
                return null
            }

            // An intent is only built for links that are neither external nor from a feature module
            if (!deepLink.isExternalLaunch() && !deepLink.isFromFeatureModule()) {

                // Without a current person no access check can run, so the link yields no intent.
                val currentPerson = AppConfigUtil.getCurrentPerson() ?: return null

                // The feature is resolved only after access is granted, and any other access
                // result falls through to return null.
                if (DeepLinkManager.getAccessResult(deepLink, currentPerson) == AccessResult.ACCESS_ALLOWED) {
                    val baseFeatureType = resolveBaseFeature(deepLink)

                    val intent = DeepLinkManager.buildIntent(context, baseFeatureType, deepLink)

                    if (intent != null) {
                        // modifyIntent runs only when DeepLinkManager built an intent, letting the
                        // feature type adjust it before it is returned.
                        baseFeatureType.modifyIntent(intent, context)
                    }

                    return intent
                }
            }

            return null
        }

        @JvmStatic
        fun getDeepLinkParams(deepLinkUrl: String): Map<String, String> {
            val deepLink: DeepLink = DeepLink(deepLinkUrl)
            val params: MutableMap<String, String> = deepLink.buildQueryParams()
            // The "url" and "feature" entries are added after the query parameters, so they
            // overwrite any query parameter that has exactly the same key.
            params += Pair("url", deepLink.url)
            params += Pair("feature", deepLink.featureString)
            return params
        }

        private fun hasFeature(deepLink: DeepLink, feature: String): Boolean {
            return hasAnyFeature(deepLink, arrayOf(feature))
        }

        private fun hasAnyFeature(deepLink: DeepLink, features: Array<String>): Boolean {
            // This is true when any candidate equals the feature string ignoring case, and false
            // for an empty array.
            return features.any {deepLink.featureString.equals(it, ignoreCase = true)}
        }
    }
}
