/*
 * Error callback that accepts every Throwable and does nothing with it.
 */
package org.elroro.services.virtualvisit.video.fragment

internal object WaitTimeIgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
    }
}
