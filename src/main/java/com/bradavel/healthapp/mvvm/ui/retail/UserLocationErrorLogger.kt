/*
 * Singleton error handler that logs failures from fetching the user's location.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import com.bradavel.praia_sdk_android.logging.manager.LogManager
import io.reactivex.rxjava3.functions.Consumer

internal object UserLocationErrorLogger : Consumer<Throwable> {

    private fun logUserLocationError(it: Throwable) {
        // Logs only. It changes no state and rethrows nothing.
        LogManager.getInstance().logError(it, "RetailFragment: locationService.getLocation failed")
    }

    override fun accept(throwable: Throwable) {
        logUserLocationError(throwable)
    }
}
