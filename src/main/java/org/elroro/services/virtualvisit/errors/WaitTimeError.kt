/*
 * Closed set of wait-time failures; each case is a singleton Throwable, so it can be thrown and
 * matched by identity.
 */
package org.elroro.services.virtualvisit.errors

sealed class WaitTimeError : Throwable() {
    object NoOnCallProviders : WaitTimeError()
    object RegionUnavailable : WaitTimeError()
    object OffHours : WaitTimeError()
    object RegionBusy : WaitTimeError()

    object RegionNotFound : WaitTimeError()
    object VisitNotFound : WaitTimeError()
}
