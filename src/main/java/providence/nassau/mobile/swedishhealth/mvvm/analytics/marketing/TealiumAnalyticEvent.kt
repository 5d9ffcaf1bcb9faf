/*
 * Wraps five marketing event strings as AnalyticData. The event name doubles as the key, and all
 * five values, name included, go into a fixed map under snake_case keys that is built once at
 * construction.
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics.marketing

import androidx.annotation.Keep

import com.bradavel.analytics.AnalyticData

@Keep
class TealiumAnalyticEvent(
    eventCategory: String,
    eventAction: String,
    eventLabel: String,
    eventName: String,
    eventType: String,
): AnalyticData {

    private val key: String = eventName

    private val dataMap: Map<String, String> = mapOf(
        "event_category" to eventCategory,
        "event_action" to eventAction,
        "event_label" to eventLabel,
        "event_type" to eventType,
        "event_name" to eventName
    )

    override fun getKey(): String {
        return key
    }

    override fun getDataMap(): Map<String, String> {
        return dataMap
    }
}
