package com.bradavel.healthapp.mvvm.ui.retail

import elroro.logging3.LogManager
import elroro.js.e

/**
 * It only logs; the failed location request is not retried here.
 */
internal object UserLocationErrorLogger : e<Throwable> {

    private fun logUserLocationError(it: Throwable) {
        LogManager.getInstance().logError(it, "RetailFragment: locationService.getLocation failed")
    }

    override fun accept(throwable: Throwable) {
        logUserLocationError(throwable)
    }
}
