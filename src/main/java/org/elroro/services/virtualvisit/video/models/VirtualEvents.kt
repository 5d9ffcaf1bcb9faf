/*
 * Defines the closed set of events a video visit reports to its observers. The events cover
 * session connection, publishing, subscribing, local camera, audio and video toggles, and
 * signaling messages. Events with no data are singleton objects, compared by identity. Events with
 * data are plain classes, so two instances are never equal.
 */
package org.elroro.services.virtualvisit.video.models

import android.view.View
import com.opentok.android.OpentokError
import org.elroro.services.virtualvisit.video.models.signaling.InstantMessage
import org.elroro.services.virtualvisit.video.models.signaling.RemoteMessageTypingState
import org.elroro.services.virtualvisit.video.models.signaling.VisitStatus

/**
 * Sealed, so a `when` expression over these events must cover every subtype or add an else branch,
 * and a new subtype breaks such expressions until it is handled.
 */
sealed class VirtualEvents {
    object OnConnected : VirtualEvents()
    object OnDisconnected : VirtualEvents()
    /**
     * The error may be null, so handlers must check it before reading it.
     */
    class OnSessionError(val error: OpentokError?) : VirtualEvents()
    object OnStreamCreated : VirtualEvents()
    object OnStreamDestroyed : VirtualEvents()
    class OnPublisherError(val error: OpentokError?) : VirtualEvents()
    object OnSubscriberConnected : VirtualEvents()
    object OnSubscriberStreamReconnected : VirtualEvents()
    class OnConnectionCreated(val sessionId: String, val connectionId: String) :
        VirtualEvents()

    class OnConnectionDestroyed(val sessionId: String, val connectionId: String) :
        VirtualEvents()

    object OnSubscriberStreamDisconnected : VirtualEvents()
    object OnSubscriberDisconnected : VirtualEvents()
    class OnSubscriberError(val error: OpentokError?) : VirtualEvents()
    object OnCameraChanged : VirtualEvents()
    object OnAudioMuted : VirtualEvents()
    object OnAudioUnmuted : VirtualEvents()
    object OnVideoDisabled : VirtualEvents()
    object OnVideoEnabled : VirtualEvents()
    object OnReconnected : VirtualEvents()
    object OnReconnecting : VirtualEvents()
    object OnRemoteParticipantLeft : VirtualEvents()
    class OnMessageReceived(val instantMessage: InstantMessage?) : VirtualEvents()
    class OnMessageTypingStateChanged(val state: RemoteMessageTypingState) : VirtualEvents()
    object OnPatientJoinedElseWhere : VirtualEvents()
    object OnSubscriberVideoEnabled : VirtualEvents()
    object OnSubscriberVideoDisabled : VirtualEvents()
    class OnVisitStatusChanged(val state: VisitStatus?) : VirtualEvents()
    object OnStreamDropped : VirtualEvents()
    /**
     * Carries both the subscriber and the publisher views, neither of which is nullable.
     */
    class OnStreamReceived(val subscriber: View, val publisher: View) : VirtualEvents()
}
