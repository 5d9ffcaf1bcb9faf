/*
 * Posted on the event bus once a virtual visit is booked: the visit's key (saved as the active
 * visit) and the intent that opens the visit screen; the host activity's helper starts it.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels

import android.content.Intent

data class VirtualVisitStartedEvent(val reasonForVisit: String, val intent: Intent)
