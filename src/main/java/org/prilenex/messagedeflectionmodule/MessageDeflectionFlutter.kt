/*
 * Bridges a native MessageDeflectionService to a Dart feature running in a FlutterEngine. Incoming
 * Dart events and commands are handled on the given scope and turned into MessageDeflectionSignal
 * values on one shared flow, which callers read through getEvents. Outgoing commands and events go
 * through the native-to-Flutter bindings, each preceded by a debug Log signal tagged with the
 * correlation id. The access token lives in a state flow, and every change is pushed to Dart as
 * AccessTokenUpdated once Dart has registered for that event.
 */
package org.prilenex.messagedeflectionmodule

import elroro.messagedeflection.MessageDeflectionService
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.bindings
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.prilenex.messagedeflectionmodule.enums.MessageDeflectionLogLevel

internal class MessageDeflectionFlutter(
    private val scope: CoroutineScope,
    flutterEngine: FlutterEngine,
    private val correlationId: String,
    private val launchMyChartDeepLink: (String) -> Unit
) :
    MessageDeflectionService {

    /**
     * Event names Dart has asked to receive; sendEvent drops any event whose name is missing here,
     * and never retries it later.
     */
    private val eventListenerNames: HashSet<String> = HashSet<String>()

    /**
     * Has no replay or buffer, so a signal emitted while nobody collects getEvents is lost, and
     * emit suspends until every current collector takes it.
     */
    private val mutableSignals: MutableSharedFlow<MessageDeflectionSignal> = MutableSharedFlow()
    private val nativeToFlutterEvents =
        bindings.NativeToFlutterEvent(flutterEngine.dartExecutor.binaryMessenger)
    private val nativeToFlutterCommands =
        bindings.NativeToFlutterCommand(flutterEngine.dartExecutor.binaryMessenger)
    private val eventHandler: bindings.FlutterToNativeEvent = object : bindings.FlutterToNativeEvent {
        // Adding the same name twice has no extra effect, because the set ignores duplicates.
        override fun addNativeToFlutterEventListener(eventName: String) {
            eventListenerNames.add(eventName)
        }

        override fun flutterToNativeEvent(eventName: String, payload: Any?) {
            scope.launch {
                if (eventName == FlutterEvent.AccessTokenInvalid.flutterEventName) {
                    mutableSignals.emit(MessageDeflectionSignal.AccessTokenInvalidSignal)
                } else if (eventName == FlutterEvent.AccessTokenUndefined.flutterEventName) {
                    val currentToken = accessToken.value
                    // With no token set, Dart gets no reply and the host receives
                    // AccessTokenInvalidSignal instead.
                    if (currentToken == null) {
                        mutableSignals.emit(MessageDeflectionSignal.AccessTokenInvalidSignal)
                    } else {
                        // A token is already known: send it to the Dart side again.
                        val newToken = accessToken.first { it != null }
                        sendEvent(FlutterEvent.AccessTokenUpdated, newToken)
                    }
                } else if (eventName == FlutterEvent.MessageDeleted.flutterEventName) {
                    mutableSignals.emit(MessageDeflectionSignal.MessageDeletedSignal)
                } else {
                    mutableSignals.emit(
                        MessageDeflectionSignal.Log(
                            MessageDeflectionLogLevel.warning,
                            "Unknown event $eventName",
                            correlationId
                        )
                    )
                }
            }
        }
    }
    private val commandHandler =
        bindings.FlutterToNativeCommand { commandName, payload ->
            scope.launch {
                when (commandName) {
                    FlutterCommand.Close.flutterCommandName -> {
                        mutableSignals.emit(MessageDeflectionSignal.DismissSignal)
                    }

                    FlutterCommand.ShowAuthenticatedMyChartLink.flutterCommandName -> {
                        // Dismisses before the link is checked, so a payload that is not a String
                        // still closes the feature and is then logged as an error.
                        mutableSignals.emit(MessageDeflectionSignal.DismissSignal)
                        if (payload is String) {
                            launchMyChartDeepLink(payload)
                        } else {
                            mutableSignals.emit(
                                MessageDeflectionSignal.Log(
                                    MessageDeflectionLogLevel.error,
                                    "Unsupported MyChart DeepLink supplied by Message assist: $payload",
                                    correlationId
                                )
                            )
                        }
                    }
                    else -> {
                        mutableSignals.emit(
                            MessageDeflectionSignal.Log(
                                MessageDeflectionLogLevel.error,
                                "Unknown command $commandName",
                                correlationId
                            )
                        )
                    }
                }
            }
        }

    /**
     * A StateFlow ignores assignment of an equal value, so calling initialize again with an
     * unchanged token sends nothing to Dart.
     */
    private val accessToken: MutableStateFlow<String?> = MutableStateFlow<String?>(null)
    private val signals: SharedFlow<MessageDeflectionSignal> = mutableSignals.asSharedFlow()

    /**
     * Must stay after accessToken's declaration, because initializers run in order and the
     * collector below reads that property.
     */
    init {
        bindings.FlutterToNativeEvent.setup(
            flutterEngine.dartExecutor.binaryMessenger,
            eventHandler
        )

        bindings.FlutterToNativeCommand.setup(
            flutterEngine.dartExecutor.binaryMessenger,
            commandHandler
        )

        // Collection starts with the current value, so the initial null also goes through
        // sendEvent and is dropped unless Dart already listens.
        accessToken
            .onEach { token ->
                sendEvent(FlutterEvent.AccessTokenUpdated, token)
            }
            .launchIn(scope)
    }

    /**
     * Only updates the state flow; the collector started in init forwards the change to Dart.
     */
    override fun initialize(token: String?) {
        accessToken.value = token
    }

    override fun openMessage(messageId: String?) {
        sendCommand(FlutterCommand.Restart, messageId)
    }

    override fun getEvents(): SharedFlow<MessageDeflectionSignal> {
        return signals
    }

    /**
     * Unlike sendEvent, commands are sent whether or not Dart registered anything, and the debug
     * log is emitted before the send.
     */
    private fun sendCommand(command: FlutterCommand, argument: String?) {
        scope.launch {
            mutableSignals.emit(
                MessageDeflectionSignal.Log(
                    MessageDeflectionLogLevel.debug,
                    "Sending command ${command.flutterCommandName} to messageDeflectionFeature",
                    correlationId
                )
            )
            nativeToFlutterCommands.nativeToFlutterCommand(
                command.flutterCommandName,
                argument
            ) {

            }
        }
    }

    private fun sendEvent(event: FlutterEvent, argument: String?) {

        // Checked before launching, so an unregistered event is dropped silently, with no log
        // signal.
        if (!eventListenerNames.contains(event.flutterEventName)) {
            return
        } else {
            scope.launch {
                mutableSignals.emit(
                    MessageDeflectionSignal.Log(
                        MessageDeflectionLogLevel.debug,
                        "Sending event ${event.flutterEventName} to messageDeflectionFeature",
                        correlationId
                    )
                )
                nativeToFlutterEvents.nativeToFlutterEvent(
                    event.flutterEventName,
                    argument
                ) {

                }
            }
        }
    }
}
