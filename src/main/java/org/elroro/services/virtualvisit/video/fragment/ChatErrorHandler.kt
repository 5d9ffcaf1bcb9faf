/*
 * Accepts any Throwable as a callback and ignores it completely.
 */
package org.elroro.services.virtualvisit.video.fragment

internal object ChatErrorHandler : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
    }
}
