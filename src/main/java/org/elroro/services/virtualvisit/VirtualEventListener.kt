package org.elroro.services.virtualvisit

import org.elroro.services.virtualvisit.errors.VirtualVisitError

/**
 * Lets the host app follow a virtual visit: the waiting room and the video call starting,
 * dropping, reconnecting and ending, device pairing, and errors. Every callback has an empty
 * default, so a host overrides only what it needs.
 */
interface VirtualEventListener {
    fun onWaitingRoomLaunched() {}
    fun onWaitingRoomDisconnected() {}
    fun onWaitingRoomReconnecting() {}
    fun onWaitingRoomReconnected() {}
    fun onVirtualVisitStarted() {}
    fun onVirtualVisitDisconnected() {}
    fun onVirtualVisitReconnecting() {}
    fun onVirtualVisitReconnected() {}
    fun onVirtualVisitCompleted() {}
    fun onVirtualVisitCancelledByUser() {}
    fun onVirtualVisitDeclinedByProvider() {}
    fun onDevicePairInitiated() {}
    fun onVirtualVisitError(error: VirtualVisitError) {}
}
