/*
 * Writes each received wait time into the card's note. "N/A" in any letter case gives an empty
 * note; "15" with suffix "min" gives "15 min".
 */
package com.bradavel.healthapp.mvvm.ui.retail

import com.bradavel.healthapp.mvvm.services.clockwise.models.ClinicWaitTime
import elroro.cards.UrgentCareCard
import elroro.js.e

class WaitTimeTextUpdater(
  private val card: UrgentCareCard,
  private val suffix: String
) : e<ClinicWaitTime> by e(
  { waitTime: ClinicWaitTime ->
    card.setNote(
      if (waitTime.currentWaitTimeInMins.equals("N/A", ignoreCase = true)) ""
      else waitTime.currentWaitTimeInMins + " " + suffix
    )
  }
)
