/*
 * Jackson-mapped response carrying one integer, the maximum lookahead days.
 */
package org.elroro.services.provider.models

import com.fasterxml.jackson.annotation.JsonProperty

data class MaxLookaheadDaysResponse(@JsonProperty("maxLookaheadDays") val maxLookaheadDays: Int)
