/*
 * Turns OpenTok signals into VirtualEvents: each signal's type string selects a case in
 * getVirtualEvent, which parses the JSON payload where one is needed and returns null for unknown,
 * failed or error signals. onSignalReceived drops null results, performs side effects for a remote
 * participant leaving or a transfer to the waiting room, and then passes the event to
 * VirtualEventDispatcher under the session's id.
 */
package org.elroro.services.virtualvisit.opentok

import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.exc.InvalidFormatException
import com.fasterxml.jackson.module.kotlin.readValue
import com.opentok.android.Connection
import com.opentok.android.Session
import org.elroro.logs.Logger
import org.elroro.services.virtualvisit.models.VirtualVisitModality
import org.elroro.services.virtualvisit.video.models.VirtualEvents
import org.elroro.services.virtualvisit.video.models.signaling.InstantMessage
import org.elroro.services.virtualvisit.video.models.signaling.MessageId
import org.elroro.services.virtualvisit.video.models.signaling.ModalityConversionData
import org.elroro.services.virtualvisit.video.models.signaling.RemoteMessageTypingState
import org.elroro.services.virtualvisit.video.models.signaling.VisitStatus

@VisibleForTesting
internal class OpenTokSignalingListener(
    private val connectionMediator: ConnectionMediator,
    private val eventDispatcher: VirtualEventDispatcher,
    private val objectMapper: ObjectMapper,
    private val logger: Logger
) : Session.SignalListener {
    @MainThread
    override fun onSignalReceived(
        session: Session?,
        type: String?,
        data: String?,
        connection: Connection?
    ) {
        logger.d(
            this,
            "TokBox Signal received: $type with data: $data and sessionId: ${session?.sessionId}"
        )
        // Signals without a session are only logged and never dispatched.
        if (session != null) {
            val event = getVirtualEvent(type, data) ?: return
            when (event) {
                // Side effects run before dispatch, so the mediator and subscriptions are already
                // updated when the event reaches the dispatcher.
                VirtualEvents.OnRemoteParticipantLeft -> connectionMediator.onCallEndedSignalReceived()
                VirtualEvents.OnTransferredToWaitingRoom -> unSubscribePublisher(session)
                else -> {}
            }
            eventDispatcher.onNewSignalingEvent(session.sessionId, event)
        }
    }

    @VisibleForTesting
    internal fun getVirtualEvent(
        type: String?,
        data: String?
    ): VirtualEvents? {
        // Null means the signal is not dispatched; this covers unknown types as well as parse
        // failures.
        return when (type) {
            MessageId.InstantMessage.type -> {
                // A null payload and JSON that fails to parse both yield null; parse failures are
                // logged as warnings.
                try {
                    val instantMessage = data
                        ?.let {
                            objectMapper.readValue<InstantMessage>(it)
                        }
                    instantMessage
                        ?.run {
                            return VirtualEvents.OnMessageReceived(instantMessage)
                        }
                } catch (e: Exception) {
                    logger.w(
                        this,
                        "Unable to parse JSON $data from instantMessage signal, ${e.message}"
                    )
                }
                null
            }
            MessageId.StatusChange.type -> {
                // Malformed status JSON is logged as a warning and yields null; a null payload
                // yields OnVisitStatusChanged(null).
                val visitStatus = try {
                    data?.let { objectMapper.readValue<VisitStatus>(it) }
                } catch (e: Exception) {
                    logger.w(this, "Unable to parse JSON $data from statusChange signal, ${e.message}")
                    return null
                }
                // A status equal to the StatusDone type is reported as the remote participant
                // leaving, which also triggers onCallEndedSignalReceived in onSignalReceived.
                if (visitStatus?.status == MessageId.StatusDone.type) {
                    VirtualEvents.OnRemoteParticipantLeft
                } else {
                    VirtualEvents.OnVisitStatusChanged(visitStatus)
                }
            }
            MessageId.TypingStateMessage.type -> {
                // Renames the key before parsing, so {"displayName":"A"} is read as
                // {"fromParticipant":"A"}; the plain text replace rewrites that quoted string
                // anywhere in the payload.
                data?.replace("\"displayName\"", "\"fromParticipant\"")
                    ?.run {
                        return try {
                            val messageTypingState =
                                objectMapper.readValue<RemoteMessageTypingState>(this)
                            VirtualEvents.OnMessageTypingStateChanged(messageTypingState)
                        } catch (e: Exception) {
                            null
                        }
                    } ?: return null
            }
            MessageId.PatientJoinedElsewhere.type -> {
                VirtualEvents.OnPatientJoinedElseWhere
            }
            MessageId.ParticipantLeft.type -> {
                VirtualEvents.OnRemoteParticipantLeft
            }
            // Error signals are logged and never dispatched.
            MessageId.Error.type -> {
                logger.e(this, "TokBox received signaling error: $data")
                null
            }
            MessageId.EndCallAndTransfer.type -> {
                VirtualEvents.OnTransferredToWaitingRoom
            }
            MessageId.PatientMoveToWaitOfflineSuccess.type -> {
                VirtualEvents.OnPatientMoveToOfflineSuccess
            }
            MessageId.PatientMoveToWaitOfflineError.type -> {
                VirtualEvents.OnPatientMoveToOfflineError
            }
            MessageId.ModalityConversion.type -> {
                try {
                    val modalityConversionData = data
                        ?.let {
                            objectMapper.readValue<ModalityConversionData>(it)
                        }
                    val targetModality = modalityConversionData?.targetModality
                    // Only a conversion to the phone modality produces an event; any other or
                    // missing target is logged as a warning and yields null.
                    if (targetModality == VirtualVisitModality.Phone.type) {
                        return VirtualEvents.VisitConvertedToPhone
                    } else {
                        logger.w(
                            this,
                            "Unable to parse JSON data from ModalityConversion signal. Conversion data doesn't have enough information for targetModality."
                        )
                    }
                } catch (e: Exception) {
                    logger.w(
                        this,
                        "Unable to parse JSON data from ModalityConversion signal. Conversion data(JSON schema) " +
                            "is not formatted as expected."
                    )
                }
                null
            }
            else -> {
                null
            }
        }
    }

    /**
     * Unsubscribes every subscriber the mediator knows of; one try covers the whole loop, so an
     * exception stops the loop at that subscriber and is logged.
     */
    private fun unSubscribePublisher(session: Session) {
        try {
            connectionMediator.existingSubscribers()
                .forEach {
                    session.unsubscribe(it)
                }
        } catch (e: Exception) {
            logger.e(this, "Error unsubscribing from the session: $e")
        }
    }
}
