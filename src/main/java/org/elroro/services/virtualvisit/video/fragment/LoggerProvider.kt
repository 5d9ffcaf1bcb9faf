/*
 * Fetches a Logger on every invoke from elroro.j00.a.a(callbacks).i().l().j, forwarding the class,
 * qualifier and parameters as given.
 */
package org.elroro.services.virtualvisit.video.fragment

import android.content.ComponentCallbacks
import elroro.v00.a
import org.elroro.logs.Logger

class LoggerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Nothing)?
) : () -> Logger {
    override fun invoke(): Logger =
        elroro.j00.a.a(callbacks).i().l().j(Logger::class, qualifier, parameters)
}
