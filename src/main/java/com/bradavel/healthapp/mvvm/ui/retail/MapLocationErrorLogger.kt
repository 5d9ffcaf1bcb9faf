package com.bradavel.healthapp.mvvm.ui.retail

import elroro.logging3.LogManager
import elroro.js.e

/**
 * A stateless shared object. It only logs, so a location failure here changes no screen state.
 */
internal object MapLocationErrorLogger : e<Throwable> {

    private fun logLocationError(it: Throwable) {
        LogManager.getInstance().logError(it, "RetailFragment:setupClickListeners: locationService.getLocation failed.")
    }

    override fun accept(throwable: Throwable) {
        logLocationError(throwable)
    }
}
