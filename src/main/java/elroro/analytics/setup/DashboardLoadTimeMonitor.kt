/*
 * Records the wall-clock moment the sign-in to first dashboard cards interval begins. While
 * traceEnabled is true, it also starts a trace from dashboardCardsMetric and keeps it in trace.
 */
package elroro.analytics.setup

import elroro.logging3.LogManager
import org.koin.core.component.KoinComponent

class DashboardLoadTimeMonitor: KoinComponent {
    private var startTimeMillis: Long? = null
    private var monitoringEnabled = true
    private val tracer: elroro.nr.d = elroro.rr.a.a()
    private val dashboardCardsMetric: elroro.nr.d.a = tracer.k("sign_in_to_first_dashboard_cards")
    private var trace: elroro.nr.b? = null
    private var traceEnabled: Boolean = true

    fun start() {
        // Each call overwrites the previous start time and trace, so only the latest start()
        // counts.
        startTimeMillis = System.currentTimeMillis()
        if(traceEnabled) {
            trace = dashboardCardsMetric.start()
        }
        LogManager.instance.logInfo("DashboardLoadTimeMonitor: StartTime recorded")
    }
}
