/*
 * Whatever Throwable it receives, it hides the fragment's wait-time progress and does nothing else
 * with the error.
 */
package org.elroro.services.virtualvisit.video.fragment

internal class WaitTimeErrorHandler(private val fragment: VirtualVisitFragment) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) =
        fragment.hideWaitTimeProgress()
}
