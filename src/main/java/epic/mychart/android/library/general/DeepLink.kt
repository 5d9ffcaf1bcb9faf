package epic.mychart.android.library.general

import com.brivitra.patientengagement.core.deeplink.DeepLinkContext
import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier
import com.brivitra.patientengagement.core.deeplink.DeepLinkOption
import com.brivitra.patientengagement.core.deeplink.DeepLinkParam
import com.brivitra.patientengagement.core.deeplink.IDeepLink
import com.brivitra.patientengagement.core.deeplink.IDeepLinkLoader
import com.brivitra.patientengagement.core.model.PEOrganizationInfo
import com.brivitra.patientengagement.core.utilities.StringUtils
import com.brivitra.patientengagement.core.utilities.WebUtil
import com.brivitra.patientengagement.core.utilities.guard
import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier
import epic.mychart.android.library.api.interfaces.IWPDeepLink
import epic.mychart.android.library.api.interfaces.IWPPerson
import epic.mychart.android.library.api.interfaces.WPAPIDeepLinkOption
import epic.mychart.android.library.springboard.BaseFeatureType
import epic.mychart.android.library.utilities.AppConfigUtil
import epic.mychart.android.library.utilities.StringUtil
import epic.mychart.android.library.webapp.Parameter
import java.io.Serializable
import java.util.EnumMap
import java.util.Locale
import java.util.TreeMap

/**
 * Serializing needs every value in params to be serializable too, including any data loader stored
 * there.
 */
class DeepLink(
    override var url: String = "",
    override var params: MutableMap<DeepLinkParam, Any?> = EnumMap(DeepLinkParam::class.java),
    override var launchOptions: MutableSet<DeepLinkOption> = HashSet()
) : IWPDeepLink, IDeepLink, Serializable {

    companion object {
        @JvmStatic
        fun create(url: String?, params: MutableMap<DeepLinkParam, Any?>?, options: MutableSet<DeepLinkOption>?): DeepLink {
            // Null arguments become an empty url and empty collections, so a created link is never
            // null inside.
            return DeepLink(url.orEmpty().trim(), params ?: EnumMap(DeepLinkParam::class.java), options ?: HashSet())
        }

        /**
         * Converts a nullable [IWPDeepLink] into a nullable [DeepLink] to ensure our business logic always works with the proper object.
         */
        @JvmStatic
        fun fromNullableWpDeepLink(deepLink: IWPDeepLink?): DeepLink? = deepLink?.let { fromWpDeepLink(it) }

        /**
         * Converts an [IWPDeepLink] object into a [DeepLink] object to ensure our business logic always works with the proper object.
         */
        @JvmStatic
        fun fromWpDeepLink(deepLink: IWPDeepLink): DeepLink {
            // An IDeepLink keeps its params and gets its url trimmed. Any other IWPDeepLink
            // carries over only its url, untrimmed, and its options, and its params start empty.
            if (deepLink is IDeepLink) {
                return DeepLink(deepLink as IDeepLink)
            } else {
                val options = HashSet<DeepLinkOption>()
                for (option in deepLink.options) {
                    // valueOf throws IllegalArgumentException unless a DeepLinkOption has exactly
                    // the same name.
                    options.add(DeepLinkOption.valueOf(option.name))
                }
                return DeepLink(url = deepLink.url, launchOptions = options)
            }
        }

        /**
         * Converts a nullable [IDeepLink] to a nullable [DeepLink]
         */
        @JvmStatic
        fun fromNullableDeepLink(deepLink: IDeepLink?): DeepLink? = deepLink?.let { fromDeepLink(it) }

        /**
         * Converts an [IDeepLink] to a [DeepLink]
         */
        @JvmStatic
        fun fromDeepLink(deepLink: IDeepLink): DeepLink = DeepLink(deepLink)
    }

    /**
     * Constructs a new [DeepLink] object that contains the specified deep link url. If the given url is not a
     * valid deep link url, the resulting [DeepLink] object will still be created, but [isValidForLaunch] will return
     * `false`.
     *
     * @param url A deep link url string.
     */
    constructor(url: String?) : this(url.orEmpty().trim(), EnumMap(
        DeepLinkParam::class.java), HashSet())

    /**
     * Constructs a new [DeepLink] object that contains values from the given [IDeepLink] object.
     */
    constructor(deepLink: IDeepLink) : this(deepLink.url.trim(), deepLink.params, deepLink.launchOptions)

    /** The feature portion of this deep link, lowercased. */
    val featureString: String by lazy {
        // Computed once on first read, so later changes to url, for example through addQueryParam,
        // do not update it.
        parseFeatureString()
    }

    private fun parseFeatureString(): String {
        val dlUrl = stripScheme()
        val strippedUrl = dlUrl.url.lowercase(Locale.US).split("\\?".toRegex()).toTypedArray()[0].split("\\[".toRegex()).toTypedArray()[0]
        if (strippedUrl.startsWith(DeepLinkFeatureIdentifier.ORG_SELECT.featureString + "/")) {
            // This woodoo magic is to handle this kind of url "mychart://org_select/[legacy_feature][feature_details]"
            // We are expected to just strip the entire url and go to org select when we see "mychart://org_select"
            // regardless of what the following suffix/legacy_feature is.
            return DeepLinkFeatureIdentifier.ORG_SELECT.featureString
        }

        var pathIndex = strippedUrl.indexOf('[')
        pathIndex = if (pathIndex == -1) strippedUrl.length else pathIndex

        // Slashes and spaces at either end are removed, so "messages/" and "messages" give the
        // same feature.
        return strippedUrl.substring(0, pathIndex).trim('/', ' ')
    }

    /**
     * Returns a copy of this [DeepLink] with the scheme stripped from its url.
     */
    fun stripScheme(): DeepLink {
        // The copy shares this link's params map and options set, so changing one changes the
        // other.
        val clone = DeepLink(url, params, launchOptions)
        val schemeIndex = url.indexOf("://")
        if (schemeIndex == -1) {
            return clone
        }
        clone.url = url.substring(schemeIndex + 3)
        return clone
    }

    /**
     * Returns a copy of this [DeepLink] with the given [url].
     */
    override fun copyWithNewUrl(url: String): IDeepLink {
        return DeepLink(url, params, launchOptions)
    }

    /**
     * Returns the BaseFeatureType that is relevant for this deep link, as determined by
     * [DeepLinkRouter.resolveBaseFeature].
     */
    fun getFeatureType(): BaseFeatureType {
        val resolvedRoute = DeepLinkRouter.resolveBaseFeature(this)
        return resolvedRoute
    }

    /** The query parameters provided in this deep link. */
    private val queryParams: Map<String, String> by lazy {
        // Like featureString, this is built once and does not follow later url or params changes.
        buildQueryParams()
    }

    fun buildQueryParams(): MutableMap<String, String> {
        // Keys are case-insensitive, so lookups such as "orgid" also match "OrgId".
        val ret = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
        if (!isValidForLaunch())
            return ret

        val builtParams = DeepLinkRouter.buildParameters(this)
        for (param in builtParams) {
            if ("h2g_org_id".equals(param.name, ignoreCase = true))
                ret["h2g_org_id"] = param.value
            else
                ret[param.name] = param.value
        }

        // Add orgless H2G information if present
        (params[DeepLinkParam.RemoteOrgId] as? String)?.let { value ->
            ret["h2g_org_id"] = value
        }

        (params[DeepLinkParam.RemoteOrgName] as? String)?.let { value ->
            ret["remoteOrgName"] = value
        }

        (params[DeepLinkParam.RemoteOrgImageUrl] as? String)?.let { value ->
            ret["remoteOrgLogoUrl"] = value
        }

        val featureStr = StringUtil.usLowerCase(featureString)
        if (featureStr.startsWith("url")) {
            // For url deep links, everything after "url=" is taken as the url
            val lowercaseUrl = StringUtil.usLowerCase(url)
            val startIndex = if (lowercaseUrl.contains("url=")) url.indexOf("url=", ignoreCase = true) + "url=".length else -1
            if (startIndex != -1) {
                ret["url"] = url.substring(startIndex)
            }
        }
        return ret
    }

    override val options: Set<WPAPIDeepLinkOption>
        get() {
            val newSet = HashSet<WPAPIDeepLinkOption>()
            for (o in launchOptions) {
                // Only SwitchPersonContext has an API counterpart, and every other launch option
                // is left out.
                if (o == DeepLinkOption.SwitchPersonContext) {
                    newSet.add(WPAPIDeepLinkOption.SwitchPersonContext)
                }
            }
            return newSet
        }

    fun buildParameters(): ArrayList<Parameter> {
        if (!isValidForLaunch())
            return ArrayList()

        val builtParams = DeepLinkRouter.buildParameters(this)
        for (param in builtParams) {
            if ("h2g_org_id".equals(param.name, ignoreCase = true)) {
                DeepLinkRouter.addOrReplaceParameter(builtParams, Parameter("h2g_org_id", param.value))
                break
            }
        }

        // Add orgless H2G information if present
        (params[DeepLinkParam.RemoteOrgId] as? String)?.let { value ->
            DeepLinkRouter.addOrReplaceParameter(builtParams, Parameter("h2g_org_id", value))
        }

        val featureStr = StringUtil.usLowerCase(featureString)
        if (featureStr.startsWith("url")) {
            // For url deep links, everything after "url=" is taken as the url
            val lowercaseUrl = StringUtil.usLowerCase(url)
            val startIndex = if (lowercaseUrl.contains("url=")) url.indexOf("url=", ignoreCase = true) + "url=".length else -1
            if (startIndex != -1) {
                val extractedUrl = url.substring(startIndex)
                DeepLinkRouter.addOrReplaceParameter(builtParams, Parameter("url", extractedUrl))
            }
        }
        return builtParams
    }

    override fun getApiActivity(): WPAPIActivityIdentifier? {
        return DeepLinkRouter.getApiActivityIdentifier(this)
    }

    /**
     * Returns the `orgid` parameter in this [DeepLink], or `null` if that parameter is not set.
     */
    fun getOrgId(): String? {
        val orgId = params[DeepLinkParam.OrgId] as? String
        // An explicit OrgId param wins over the url's query.
        return orgId ?: queryParams["orgid"]
    }

    /**
     * Returns the `wprid` parameter in this [DeepLink], or `null` if that parameter is not set.
     */
    fun getWprId(): String? {
        val wprId = params[DeepLinkParam.WprId] as? String
        return wprId ?: queryParams["wprid"]
    }

    override fun getPerson(): IWPPerson? {
        // Null when there is no wprid, no user context, or no person with that identifier.
        return getWprId()?.let { id ->
            AppConfigUtil.getUserContext()?.personList?.firstOrNull { it.identifier == id } as? IWPPerson
        }
    }

    /**
     * Returns true if and only if this deep link is "valid" in so far as the app should at least try to launch from
     * this object.
     */
    fun isValidForLaunch(): Boolean {
        val context = params[DeepLinkParam.Context] as? DeepLinkContext
        if (context != null && context == DeepLinkContext.PushNotification) {
            // A push notification link needs an id; without a url it can only launch with data loaded from the server
            if (StringUtil.isNullOrEmpty(context.id)) {
                return false
            }
            // A push notification link that has a url still has to pass the url checks below.
            if (StringUtil.isNullOrEmpty(url)) {
                return launchOptions.contains(DeepLinkOption.RetrieveExtraDataFromServer) &&
                    params[DeepLinkParam.DataLoader] is IDeepLinkLoader
            }
        }

        // Any '&' must come after the '?' that starts the query
        val ampersandIndex = url.indexOfFirst { it == '&' }
        if (ampersandIndex > -1) {
            val questionMarkIndex = url.indexOfFirst { it == '?' }
            if (questionMarkIndex < 0 || questionMarkIndex > ampersandIndex) {
                return false
            }
        }

        // A valid deep link must have the url scheme portion.
        return url.contains("://") && !url.startsWith("http://") && !url.startsWith("https://") && !StringUtil.isNullOrEmpty(featureString)
    }

    //region Deep Link Options & Parameters

    /**
     * Sets the external org of this deep link using the given [PEOrganizationInfo] object.
     *
     *
     * Does nothing if the given org is null, non-external, or has a null or empty org id. If the org is external, this
     * method adds the pertinent deep link parameters so the deep link engine knows to handle this as an external deep link.
     */
    override fun setExternalOrgInfo(orgInfo: PEOrganizationInfo?) {
        // Name and logo default to empty strings, so the remote org keys are always present once
        // the id is set.
        if (orgInfo != null && !StringUtil.isNullOrEmpty(orgInfo.organizationID) && orgInfo.isExternal) {
            params[DeepLinkParam.RemoteOrgId] = orgInfo.organizationID
            params[DeepLinkParam.RemoteOrgName] = orgInfo.organizationName.orEmpty()
            params[DeepLinkParam.RemoteOrgImageUrl] = orgInfo.logoUrl.orEmpty()
        }
    }

    /**
     * True if and only if this deep link is an external deep link. For example, an external payments link or a link to
     * an external web page should be considered as an external deep link.
     */
    fun isExternalLaunch(): Boolean {
        guard(launchOptions.contains(DeepLinkOption.ExternalDeepLink))?.let { return false }

        val baseFeature = DeepLinkRouter.resolveBaseFeature(this)
        return when (baseFeature) {
            BaseFeatureType.EXTERNAL_PAYMENT_WINDOW, BaseFeatureType.OPEN_URL -> true
            else -> false
        }
    }

    fun isFromFeatureModule(): Boolean {
        guard(launchOptions.contains(DeepLinkOption.FromFeatureAndCodeModule))?.let { return false }

        val baseFeature = DeepLinkRouter.resolveBaseFeature(this)
        return when (baseFeature) {
            BaseFeatureType.EXTERNAL_PAYMENT_WINDOW, BaseFeatureType.OPEN_URL -> true
            else -> false
        }
    }

    //endregion Deep Link Options & Parameters

    //region Methods
    /**
     * Adds the given key-value pair as a url query parameter. Will automatically URL-encode the
     * key-value pair if `shouldEncodeParams` is set to `true`. Does nothing if either argument is null or empty.
     *
     * @return This [DeepLink] object.
     */
    fun addQueryParam(key: String?, value: String?, shouldEncodeParams: Boolean): DeepLink {
        if (!StringUtil.isNullOrEmpty(key) && !StringUtil.isNullOrEmpty(value)) {
            // Changes url in place. A featureString or queryParams value that was already read
            // keeps its old result.
            url = WebUtil.addQueryParamToUrl(url, key, value, shouldEncodeParams)
        }
        return this
    }

    /**
     * Compares the [url] property of this [DeepLink] object with the given url string, ignoring the scheme.
     */
    fun urlEqualsIgnoringScheme(rhs: String): Boolean = StringUtils.schemeInsensitiveCompare(url, rhs)
    //endregion Methods

    /**
     * Two deep links are equal when their url, params and launch options are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DeepLink) {
            return false
        }
        // Only url, params and launchOptions take part. Changing params or options while the link
        // is a key in a hash-based collection changes its hash.
        if (this.url != other.url) return false
        if (this.params != other.params) return false
        if (this.launchOptions != other.launchOptions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + params.hashCode()
        result = 31 * result + launchOptions.hashCode()
        return result
    }

    override fun toString(): String {
        return "DeepLink(url=$url, params=$params, options=$launchOptions)"
    }
}
