/*
 * Tells whether the MyChart outage is switched on; the application answers from its feature flags.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util

interface OutageInfoProvider {
    fun isMyChartOutageEnabled(): Boolean
}
