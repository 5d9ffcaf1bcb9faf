/*
 * Booking analytics not held by the older version's retail and virtual-visit events: the booked
 * visit confirmed from its summary (or its calendar prompt).
 */
package com.bradavel.praia_sdk_android.analytics.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

class ConfirmVisitEvent : AnalyticEvent("Retail Visit - Summary", "Retail Visit", "Retail Visit - Visit Confirmed", EventAction.Touch.value)
