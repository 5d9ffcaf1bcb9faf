package org.elroro.services.virtualvisit.video

import android.widget.TextView
import io.reactivex.rxjava3.core.Observable
import org.elroro.services.virtualvisit.video.models.SessionInfo
import org.elroro.services.virtualvisit.video.models.VirtualEvents
import org.elroro.services.virtualvisit.video.models.signaling.InstantMessage
import org.elroro.services.virtualvisit.video.models.signaling.ParticipantLeftMessage
import org.elroro.services.virtualvisit.video.models.signaling.RemoteMessageTypingState

/**
 * This service abstracts away the virtual visit video call interface.
 */
interface VideoCallService {

    /**
     * Hook up the UI context for this service, to allow the typing update text view to be updated automatically.
     */
    fun setTypingListener(layout: TextView, localParticipantId: String)

    /**
     * Prepares video services for a given participant and session identifiers.
     * @return a Pair (first=sessionId, second=virtualEvents)
     */
    fun startSession(vararg sessionInfo: SessionInfo): Observable<Pair<String, VirtualEvents>>

    /**
     * Closes the active session
     */
    fun endSession()

    /**
     * Sets the current active session on the service.
     */
    fun setCurrentSession(sessionId: String)

    /**
     * Tells the service to send an "InstantMessage" message over the active connection.
     */
    fun sendMessage(message: InstantMessage)

    /**
     * Tells the service to send a "RemoteMessageTypingState" message over the active connection to let the
     * provider know the patient is actively typing, not typing, etc.
     */
    fun sendMessageTypingState(state: RemoteMessageTypingState)

    /**
     * Tells the service to send a "ParticipantLeftMessage" message over the active connection.
     */
    fun sendCallEndSignal(message: ParticipantLeftMessage)

    /**
     * Toggle the state of local video streaming.
     */
    fun setLocalVideoVisibility(visible: Boolean)

    /**
     * Causes the local video to be muted or unmuted.
     */
    fun toggleVideo()

    /**
     * Causes the local audio to be muted or unmuted.
     */
    fun toggleAudio()

    /**
     * Switches to the secondary camera, if present.
     */
    fun switchCamera()

    /**
     * Tells the service to stop reconnecting.
     */
    fun stopReconnecting()

    /**
     * Called when the associated activity or fragment is brought to the foreground and becomes visible.
     */
    fun onResume(resume: Boolean = false)

    /**
     * Called when the associated activity or fragment is pushed to the background and no longer visible.
     */
    fun onPause()

    /**
     * Called when a stream with the given identifier is received.
     */
    fun onStreamReceived(streamIdentifier: String)
}
