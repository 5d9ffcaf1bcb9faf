/*
 * Handles errors from the Boolean flow by logging them under the Retail tag.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import com.bradavel.praia_sdk_android.logging.manager.LogManager
import kotlinx.coroutines.flow.FlowCollector

internal class EnableElroRoErrorHandler internal constructor() : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    /**
     * Only logs. No value is emitted to the collector, so it receives nothing after the error.
     */
    override suspend fun invoke(collector: FlowCollector<Boolean>, error: Throwable) {
        LogManager.getInstance().logError(error, "RetailFragment: EnableElroRo loading error!", tag = "Retail")
    }
}
