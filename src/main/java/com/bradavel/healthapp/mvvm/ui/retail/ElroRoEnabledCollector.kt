/*
 * Collects a Boolean flow: each emitted value is logged, then passed on to set the fragment's
 * loading state.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import elroro.logging3.LogManager
import kotlinx.coroutines.flow.FlowCollector

internal class ElroRoEnabledCollector(private val mFragment: RetailFragment) : FlowCollector<Boolean> {

    /**
     * Logs first, then applies the value. Every emission is logged, including repeats of the same
     * value.
     */
    private suspend fun handleElroRoEnabled(isEnabled: Boolean) {
        LogManager.getInstance().logInfo("RetailFragment: EnableElroRo loaded!", tag = "Retail")
        mFragment.setLoadingOf(isEnabled)
    }

    override suspend fun emit(value: Boolean) {
        handleElroRoEnabled(value)
    }
}
