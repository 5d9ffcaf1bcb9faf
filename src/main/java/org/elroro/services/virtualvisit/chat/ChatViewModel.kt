/*
 * Drives the visit chat screen through a single ChatUiState flow that merges stored messages,
 * incoming OpenTok events and the user's own sends. initialize must run before anything else,
 * because it sets the shared visit view model, subscribes to its session events and starts
 * collecting repository messages; most other members read that view model. Every message, whatever
 * its source, passes through appendMessage, which removes duplicates by id and orders the list by
 * creation time. A sent message is stored in the repository, signalled over OpenTok and saved
 * through the schedule service, all with the same id and timestamp.
 */
package org.elroro.services.virtualvisit.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import org.elroro.R
import org.elroro.dal.DataObserver
import org.elroro.exts.dismissNotifications
import org.elroro.logs.Logger
import org.elroro.services.internalservices.schedule.ScheduleService
import org.elroro.services.virtualvisit.navigation.VirtualVisitViewModel
import org.elroro.services.virtualvisit.opentok.OpenTokService
import org.elroro.services.virtualvisit.video.models.SessionType
import org.elroro.services.virtualvisit.video.models.VirtualEvents
import org.elroro.services.virtualvisit.video.models.VirtualVisitData
import org.elroro.services.virtualvisit.video.models.signaling.InstantMessage
import org.elroro.services.virtualvisit.video.models.signaling.MessageId
import org.elroro.services.virtualvisit.video.models.signaling.PatientInstantMessage
import org.elroro.services.virtualvisit.video.models.signaling.PatientMessageData
import org.elroro.services.virtualvisit.video.models.signaling.RemoteMessageTypingState
import org.elroro.services.virtualvisit.video.models.signaling.TypingState
import org.elroro.util.ContextProvider
import timber.log.Timber

internal class ChatViewModel(
        private val chatRepository: ChatRepository,
        private val openTokService: OpenTokService,
        private val scheduleService: ScheduleService,
        private val logger: Logger,
        private val contextProvider: ContextProvider
) : ViewModel(), VirtualVisitViewModel.TokBoxEventListener {

    /**
     * The only writable source of UI state; every change goes through update with copy, so fields
     * not named in a copy keep their current values.
     */
    private val uiStateFlow = MutableStateFlow(ChatUiState())
    val uiState = uiStateFlow.asStateFlow()

    private lateinit var sharedViewModel: VirtualVisitViewModel
    /**
     * Lazy because sharedViewModel is only assigned in initialize, so the first read must come
     * after that call.
     */
    private val virtualVisitData: VirtualVisitData by lazy { sharedViewModel.virtualVisitData }
    /**
     * Twelve-hour clock with a marker, e.g. 14:05 shows as "02:05 PM" in an English locale.
     */
    private val timeFormat = SimpleDateFormat("hh:mm a", Locale.getDefault())

    private fun onChatSaved(nothing: Unit) {
        Timber.i("Chat saved successfully.")
    }

    // Save failures are logged.
    private fun onChatSaveFailed(exception: Throwable) {
        Timber.e(exception, "Chat save failed.")
    }

    //region Chat UI Updates

    private fun appendMessage(message: InstantMessage) {
        // A message counts as incoming unless its sender matches the user's full name exactly, so
        // the user's own sends are marked as outgoing.
        val isIncomingMessage = virtualVisitData.userFullName() != message.fromParticipant

        val messageTime = timeFormat.format(message.creationTime)
        val albumItemUi = MessageItemUi(message.uniqueId, messageTime, message.fromParticipant, message.message, isIncomingMessage, message.creationTime)

        // Works on a copy so the list already published in the state is never changed in place.
        val messageList = uiStateFlow.value.messages.toMutableList()
        // An id that is already present replaces the item at its old position instead of adding a
        // second entry, so the same message arriving from both the repository flow and an event
        // shows once.
        val currentMessage = messageList.find { it.id == albumItemUi.id }
        if (currentMessage != null) {
            val currentIndex = messageList.indexOf(currentMessage)
            messageList.removeAt(currentIndex)
            messageList.add(currentIndex, albumItemUi)
        } else messageList.add(albumItemUi)

        // Sort the new item into proper creation time order for when out of order arrival occurs
        if (messageList.size > 1) {
            // A message created at 200 that arrives after ones at 100 and 300 is first added last,
            // then sorted between them.
            messageList.sortBy { it.creationTime }
        }

        uiStateFlow.update {
            it.copy(messages = messageList)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops session events reaching a cleared view model; this needs initialize to have run.
        sharedViewModel.unSubscribeSession(this)
    }

    fun initialize(sharedViewModel: VirtualVisitViewModel) {
        this.sharedViewModel = sharedViewModel
        sharedViewModel.subscribeSession(this)

        // Each emission is a whole list, and every item goes through appendMessage, so messages
        // that are already shown are replaced rather than duplicated.
        chatRepository.observeMessage().onEach {
            it.forEach { instantMessage -> appendMessage(instantMessage) }
        }.launchIn(viewModelScope)
    }

    /**
     * The UI calls this after acting on switchToVideoCall, so the flag triggers only one switch.
     */
    fun clearNavigationFlags() {
        uiStateFlow.update {
            it.copy(switchToVideoCall = false)
        }
    }
    //endregion

    //region Send Chat Message
    override fun onEvent(event: VirtualEvents, sessionType: SessionType, sessionId: String) {
        if (event is VirtualEvents.OnMessageTypingStateChanged) {
            // Typing events from the user's own first name are ignored, so only other participants
            // show the banner.
            if (event.state.fromParticipant != virtualVisitData.firstName) {
                if (event.state.typingState == TypingState.IsTyping) {
                    val typingStateMessage = contextProvider.context().getString(R.string.waitingRoom_body_userTyping, event.state.fromParticipant)
                    uiStateFlow.update {
                        it.copy(typingStateMessage = typingStateMessage)
                    }
                } else {
                    uiStateFlow.update {
                        it.copy(typingStateMessage = null)
                    }
                }
            }
        } else if (event is VirtualEvents.OnMessageReceived) {
            //clear our app notifications whenever we get an instant message
            contextProvider.context().dismissNotifications()
            // Stored before display so the message stays in the repository after the screen
            // leaves.
            chatRepository.addMessage(event.instantMessage)
            appendMessage(event.instantMessage)

            if (sessionType == SessionType.VideoCall) {
                logger.d(this, "visit_video_instant_message_received")
            } else {
                logger.d(this, "visit_waiting_room_instant_message_received")
            }
        } else if (event is VirtualEvents.OnVisitStatusChanged) {
            // Only the in-visit status sets the flag; other statuses leave the state as it is.
            if (event.state?.status == MessageId.StatusInVisit.type) {
                uiStateFlow.update {
                    it.copy(switchToVideoCall = true)
                }
            }
        }
    }

    fun sendChatMessage(message: String) {
        // Sends StopTyping first, even for a blank message, so the remote side clears its banner.
        sendTypingStateUpdate("")

        if (message.isBlank()) return

        // Send over OpenTok message
        val tokBoxVisit = virtualVisitData.tokBoxVisit
        // Before the call starts, messages go to the waiting-room session; after it starts, they
        // go to the video session.
        val sessionId = if (sharedViewModel.callStarted) {
            tokBoxVisit.videoConferenceSession.sessionId
        } else {
            tokBoxVisit.waitingRoomSession.sessionId
        }

        // A fresh id and time are shared by the local message and the server payload, so both
        // refer to the same message.
        val messageId = UUID.randomUUID().toString()
        val currentTime = System.currentTimeMillis()
        val instantMessage = InstantMessage(
                virtualVisitData.userFullName(),
                sessionId,
                currentTime,
                messageId,
                message,
                false)

        chatRepository.addMessage(instantMessage)

        openTokService.sendMessage(instantMessage)

        appendMessage(instantMessage)

        // The server payload carries the time as a string of epoch milliseconds.
        val payload = PatientMessageData(
                MessageId.InstantMessage.type,
                PatientInstantMessage(
                        virtualVisitData.userFullName(),
                        sessionId,
                        currentTime.toString(),
                        messageId,
                        message
                )
        )
        // The save runs asynchronously; success is only logged, and failure does not change the
        // chat that is shown.
        DataObserver.subscribe(scheduleService.saveChatMessage(virtualVisitData.virtualSession.visitId, sessionId, payload), this::onChatSaved, this::onChatSaveFailed)

        if (sharedViewModel.callStarted) {
            logger.d(this, "visit_video_instant_message_sent")
        } else {
            logger.d(this, "visit_waiting_room_instant_message_sent")
        }
    }

    fun sendTypingStateUpdate(input: String) {
        // Whitespace-only input counts as blank, so "  " sends StopTyping.
        val typingState: TypingState = if (input.isBlank()) {
            TypingState.StopTyping
        } else {
            TypingState.IsTyping
        }
        openTokService.sendMessageTypingState(RemoteMessageTypingState(typingState, virtualVisitData.firstName))
    }
    //endregion
}
