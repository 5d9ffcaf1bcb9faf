/*
 * Returns an IntegrationsService each time it is invoked, from
 * elroro.j00.a.a(callbacks).i().l().j, passing the class, the nullable qualifier and the nullable
 * parameters unchanged.
 */
package org.elroro.services.virtualvisit.video.fragment

import android.content.ComponentCallbacks
import elroro.v00.a
import org.elroro.services.integrations.IntegrationsService

class IntegrationsServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Nothing)?
) : () -> IntegrationsService {
    override fun invoke(): IntegrationsService =
        elroro.j00.a.a(callbacks).i().l().j(IntegrationsService::class, qualifier, parameters)
}
