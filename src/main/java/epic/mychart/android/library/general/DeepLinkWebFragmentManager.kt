package epic.mychart.android.library.general

import android.os.Bundle
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragmentManager

/**
 * A fragment manager for launching deep links. This manager handles differences between deep link launches and pure
 * legacy feature launches.
 */
class DeepLinkWebFragmentManager : MyChartWebViewFragmentManager {
    private var deepLink: DeepLink? = null

    //region DEEPLINK-ONLY CONFIGURATION DEFINITIONS
    /** Activities that do not support an H2G launch context. */
    private val unsupportedH2GActivities = listOf(
        MyChartActivityIdentifiers.ACCOUNT_DEACTIVATION,
        MyChartActivityIdentifiers.COMMUNICATION_PREFERENCES,
        MyChartActivityIdentifiers.CLAIMS,
        MyChartActivityIdentifiers.DOCUMENT_HUB,
        MyChartActivityIdentifiers.INSURANCE_COVERAGE_DETAILS,
        MyChartActivityIdentifiers.SHARING_HUB,
        MyChartActivityIdentifiers.VIDEO_VISIT_PARTICIPANTS
    )

    /** Activities that launch their H2G context locally. */
    private val localContextActivities = listOf(MyChartActivityIdentifiers.IMPLANTS)

    companion object {
        private const val DEEP_LINK_URL_KEY = "KEY_DEEPLINK_URL"
    }
    //endregion Deep-Link-Only Definitions

    /**
     * Constructor used for restoring a destroyed session.
     */
    constructor() : this("") // The url will be overridden when we call setArgs()

    /**
     * Constructs a new [DeepLinkWebFragmentManager] which will launch the feature at, or redirect with, the given
     * deep link url.
     */
    constructor(deepLinkUrl: String?) : this(DeepLink(deepLinkUrl))

    constructor(deepLink: DeepLink?) {
        // A link that fails isValidForLaunch is kept as null, so both H2G checks below fall back
        // to their defaults.
        this.deepLink = if (deepLink?.isValidForLaunch() == true) deepLink else null

        // An invalid deep link (such as one with an empty url) is dropped above, so the url key is set no matter what,
        // holding null when there is no valid deep link.
        args.putString(DEEP_LINK_URL_KEY, this.deepLink?.url)
    }

    override fun setArgs(args: Bundle?) {
        super.setArgs(args)
        // With no args there is nothing to restore, and the deep link set by the constructor
        // stays.
        if (args == null) return

        val url = args.getString(DEEP_LINK_URL_KEY)
        // A saved null url, written when there was no valid link, leaves deepLink as it is.
        if (url != null) {
            deepLink = DeepLink(url)
        }
    }

    override fun launchesH2GContextLocally(): Boolean {
        val activityId = deepLink?.featureString?.let {
            MyChartActivityIdentifiers.getEnum(it)
        }
        // Only features that map to a known activity are decided here, and IMPLANTS is the one
        // that launches its H2G context locally.
        if (activityId != null) {
            return activityId in localContextActivities
        }
        return super.launchesH2GContextLocally()
    }

    override fun supportsH2GLaunchContext(): Boolean {
        val activityId = deepLink?.featureString?.let {
            MyChartActivityIdentifiers.getEnum(it)
        }
        if (activityId != null) {
            return activityId !in unsupportedH2GActivities
        }
        // No deep link, or a feature with no known activity, counts as supporting an H2G launch
        // context.
        return true
    }
}
