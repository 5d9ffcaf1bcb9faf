/*
 * Returns a VirtualVisitViewModel on each call from elroro.j00.a.a(callbacks).i().l().j,
 * forwarding the class together with the qualifier and the parameters.
 */
package org.elroro.services.virtualvisit.video.fragment

import android.content.ComponentCallbacks
import elroro.v00.a

class VirtualVisitViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Nothing)?
) : () -> VirtualVisitViewModel {
    override fun invoke(): VirtualVisitViewModel =
        elroro.j00.a.a(callbacks).i().l().j(VirtualVisitViewModel::class, qualifier, parameters)
}
