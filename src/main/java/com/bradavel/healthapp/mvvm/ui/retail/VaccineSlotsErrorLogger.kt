/*
 * Error consumer for a failed vaccine time-slot fetch. It logs the Throwable with a fixed message,
 * then sets the given card selected.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import elroro.cards.RetailCard
import elroro.logging3.LogManager
import elroro.js.e

class VaccineSlotsErrorLogger(
  private val card: RetailCard
) : e<Throwable> by e(
  { error: Throwable ->
    LogManager.getInstance().logError(error, "RetailFragment: fetchVaccineTimeSlotsForAClinic failed.")
    /**
     * This runs after logging, so the card's state changes even though the fetch failed.
     */
    card.setSelected(true)
  }
)
