/*
 * Singleton error handler that logs failures from a location request made while setting up click
 * listeners.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import com.bradavel.praia_sdk_android.logging.manager.LogManager
import io.reactivex.rxjava3.functions.Consumer

internal object MapLocationErrorLogger : Consumer<Throwable> {

    private fun logLocationError(it: Throwable) {
        // Only logs. It does not rethrow or change any UI state.
        LogManager.getInstance().logError(it, "RetailFragment:setupClickListeners: locationService.getLocation failed.")
    }

    override fun accept(throwable: Throwable) {
        logLocationError(throwable)
    }
}
