/*
 * Declares the core contract. It covers reading and in-place updating of per-feature context maps,
 * and setters for user info, global context, batch size and tracking consent. It also covers
 * registering a feature with its ItemHandler, removing it, and looking up its DataWriter.
 */
package elroro.batch

import com.datadog.android.privacy.TrackingConsent
import elroro.sdk.TimeInfo
import elroro.sdk.UserInfo

interface InternalSdkCore {
    fun getFeatureContext(featureName: String): Map<String, Any?>
    fun setUserInfo(userInfo: UserInfo)
    fun setGlobalContext(context: Map<String, Any?>)
    fun setBatchSize(batchSize: Int)
    fun setTrackingConsent(trackingConsent: TrackingConsent)

    fun registerFeature(
        name: String,
        handler: ItemHandler
    )

    fun removeFeature(name: String)

    /**
     * The nullable return means callers must handle a feature name with no writer.
     */
    fun getFeature(featureName: String): DataWriter?
    fun getTime(): TimeInfo
    fun updateFeatureContext(name: String, update: (MutableMap<String, Any?>) -> Unit)
    fun getBatchSize(): Int
}
