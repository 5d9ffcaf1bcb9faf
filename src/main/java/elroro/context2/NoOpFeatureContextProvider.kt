/*
 * Implements the feature context provider without storing anything. getFeature returns an empty
 * map, and setFeature discards what it is given. Each read of context builds a new placeholder
 * snapshot with blank strings, zero times, network and device types of "other", no user data, no
 * feature maps and consent NOT_GRANTED.
 */
package elroro.context2

import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.v2.api.context.DeviceType
import com.datadog.android.v2.api.context.NetworkInfo

internal class NoOpFeatureContextProvider : FeatureContextProvider {

    override fun getFeature(feature: String): Map<String, Any?> {
        return emptyMap()
    }

    override fun setFeature(feature: String, context: Map<String, Any?>) {
        // No implementation.
    }

    override val context: elroro.sd.a
        get() = elroro.sd.a(
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            elroro.sd.d(0, 0, 0, 0L),
            elroro.sd.c(true, 0),
            NetworkInfo(NetworkInfo.Connectivity.NETWORK_OTHER, null, null, null, null, null, null),
            elroro.sd.b("", "", "", DeviceType.OTHER, "", "", "", "", ""),
            elroro.sd.e(null, null, null, emptyMap()),
            TrackingConsent.NOT_GRANTED,
            emptyMap()
        )
}
