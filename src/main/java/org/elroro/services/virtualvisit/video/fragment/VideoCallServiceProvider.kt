/*
 * Unlike the providers built from ComponentCallbacks, this one calls j directly on the scope it
 * was given, passing VideoCallService's class, qualifier and parameters.
 */
package org.elroro.services.virtualvisit.video.fragment

import elroro.v00.a
import elroro.x00.c
import org.elroro.services.virtualvisit.video.VideoCallService

class VideoCallServiceProvider(
    private val scope: c,
    private val qualifier: a?,
    private val parameters: (() -> Nothing)?
) : () -> VideoCallService {
    override fun invoke(): VideoCallService =
        scope.j(VideoCallService::class, qualifier, parameters)
}
