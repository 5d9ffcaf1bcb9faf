/*
 * An analytics event named by the caller, with the caller's own data map.
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

import com.bradavel.analytics.AnalyticData

class CustomAnalyticEvent(
    override val key: String,
    override val dataMap: Map<String, String>,
) : AnalyticData
