/*
 * Collects a Boolean flag into the fragment's vaccineFlag, and starts loading urgent care wait
 * times for the card only when the flag is true.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import kotlinx.coroutines.flow.FlowCollector
import elroro.cards.UrgentCareCard

internal class UrgentCareFlagCollector(private val mFragment: RetailFragment, private val mCard: UrgentCareCard) : FlowCollector<Boolean> {

    suspend fun handleUrgentCareFlag(getUrgentCareInfoFlag: Boolean) {
        // The flag is stored before it is checked, so a false emission also overwrites an earlier
        // true. The wait time is loaded again on every true emission.
        mFragment.vaccineFlag = getUrgentCareInfoFlag
        if (mFragment.vaccineFlag == true) {
            // Load the urgent care wait time only when the flag is enabled
            mFragment.loadUrgentCareWaitTimeOf(mCard)
        }
    }

    override suspend fun emit(value: Boolean) {
        handleUrgentCareFlag(value)
    }
}
