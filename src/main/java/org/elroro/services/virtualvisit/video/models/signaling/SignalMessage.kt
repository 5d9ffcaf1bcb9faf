/*
 * Module-internal holder for a message text, where remote is nullable and defaults to false.
 */
package org.elroro.services.virtualvisit.video.models.signaling

internal data class SignalMessage(
    var messageText: String?,
    var remote: Boolean? = false
)
