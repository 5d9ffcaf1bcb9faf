/*
 * Yields a TytoCareViewModel on each invoke from elroro.j00.a.a(callbacks).i().l().j, with the
 * TytoCareViewModel class, the optional qualifier and the optional parameters passed straight
 * through.
 */
package org.elroro.services.virtualvisit.video.fragment

import android.content.ComponentCallbacks
import elroro.v00.a
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel

class TytoCareViewModelProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Nothing)?
) : () -> TytoCareViewModel {
    override fun invoke(): TytoCareViewModel =
        elroro.j00.a.a(callbacks).i().l().j(TytoCareViewModel::class, qualifier, parameters)
}
