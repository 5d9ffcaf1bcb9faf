/*
 * Error handler for the urgent care flag flow: it logs the failure and forces the fragment's flag
 * to false.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import elroro.logging3.LogManager
import kotlinx.coroutines.flow.FlowCollector

internal class UrgentCareFlagErrorHandler internal constructor(private val mFragment: RetailFragment) : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, error: Throwable) {
        LogManager.getInstance().logError(error, "RetailFragment: Error getting the Amplitude value for UrgentCare Wait times feature. Default value `false` has been set and hid this feature.")
        // With the flag false, the collector's wait-time loading does not run.
        mFragment.vaccineFlag = false
    }
}
