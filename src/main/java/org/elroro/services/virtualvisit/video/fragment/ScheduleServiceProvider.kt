/*
 * Supplies a ScheduleService on each invoke from elroro.j00.a.a(callbacks).i().l().j, passing the
 * class along with the nullable qualifier and the nullable parameters unchanged.
 */
package org.elroro.services.virtualvisit.video.fragment

import android.content.ComponentCallbacks
import elroro.v00.a
import org.elroro.services.internalservices.schedule.ScheduleService

class ScheduleServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Nothing)?
) : () -> ScheduleService {
    override fun invoke(): ScheduleService =
        elroro.j00.a.a(callbacks).i().l().j(ScheduleService::class, qualifier, parameters)
}
