/*
 * Each call returns an ObjectMapper from elroro.j00.a.a(callbacks).i().l().j, passing the
 * ObjectMapper class, the optional qualifier and the optional parameters.
 */
package org.elroro.services.virtualvisit.video.fragment

import android.content.ComponentCallbacks
import com.fasterxml.jackson.databind.ObjectMapper
import elroro.v00.a

class ObjectMapperProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Nothing)?
) : () -> ObjectMapper {
    override fun invoke(): ObjectMapper =
        elroro.j00.a.a(callbacks).i().l().j(ObjectMapper::class, qualifier, parameters)
}
