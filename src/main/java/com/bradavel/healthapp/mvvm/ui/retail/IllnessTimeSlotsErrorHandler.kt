/*
 * Failure handler for fetching illness time slots: it logs the error and marks the given card as
 * selected.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import elroro.cards.RetailCard
import elroro.logging3.LogManager
import elroro.js.e

internal class IllnessTimeSlotsErrorHandler(private val mCard: RetailCard) : e<Throwable> {

    private fun onIllnessTimeSlotsError(it: Throwable) {
        LogManager.getInstance().logError(it, "RetailFragment: fetchIllnessTimeSlotsFromClinic failed.")
        // The card is selected even though the fetch failed. This happens after logging, for every
        // error received.
        mCard.isSelected = true
    }

    override fun accept(throwable: Throwable) {
        onIllnessTimeSlotsError(throwable)
    }
}
