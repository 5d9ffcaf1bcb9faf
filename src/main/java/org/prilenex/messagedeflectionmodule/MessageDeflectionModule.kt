package org.prilenex.messagedeflectionmodule

import android.content.Context
import elroro.logging3.Logger2
import elroro.messagedeflection.MessageDeflectionNavigator
import elroro.messagedeflection.MessageDeflectionService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.prilenex.messagedeflectionmodule.enums.MessageDeflectionLogLevel

/**
 * Holds scope to interact with a provided [messageDeflection] manager.
 *
 * Expects a client application to provide a [messageDeflectionLauncher] that launches
 * the Message Deflection activity.
 *
 * @param scope A CoroutineScope to be used in the service's internal coroutine
 * @param messageDeflection An implementation of type 'MessageDeflectionService'.
 * @param messageDeflectionLauncher A callback that will be invoked when launching
 *        messageDeflection activity.
 * @param accessTokenFlow A stream of MD consumer access token to be sent through
 *        initialize call
 * @param logger An implementation of 'Logger2' for capturing and forwarding verbose output
 *        from Message Deflection
 * @param shouldRefreshAccessToken A callback to be invoked when token provider needs
 *        to issue a new token
 * @param onMessageDeleted A callback to be invoked when message within Message
 *        Deflection's inbox is deleted
 */
class MessageDeflectionModule(scope: CoroutineScope,
                              messageDeflection: MessageDeflectionService,
                              messageDeflectionLauncher: (Context, String?) -> Unit,
                              accessTokenFlow: Flow<String>,
                              logger: Logger2,
                              shouldRefreshAccessToken: () -> Unit,
                              onMessageDeleted: () -> Unit) : MessageDeflectionNavigator {

    /**
     * Both collections below run for as long as [scope] does; neither is stopped on its own.
     */
    init {

        // Every emitted token calls initialize again, so a refreshed token reaches the service
        // without building a new module.
        accessTokenFlow.onEach {
            messageDeflection.initialize(it)
        }.launchIn(scope)

        messageDeflection.getEvents().onEach { messageDeflectionSignal ->
            when (messageDeflectionSignal) {
                is MessageDeflectionSignal.MessageDeletedSignal -> {
                    onMessageDeleted()
                }
                is MessageDeflectionSignal.Log -> {
                    // Every log level sends the signal's correlation id as the x-correlation-id
                    // header.
                    val headers = mapOf<String, String>("x-correlation-id" to messageDeflectionSignal.correlationId)
                    when(messageDeflectionSignal.logLevel) {
                        MessageDeflectionLogLevel.debug -> logger.logDebug(formatLogMessage(messageDeflectionSignal), headers)
                        MessageDeflectionLogLevel.info -> logger.logInfo(formatLogMessage(messageDeflectionSignal), headers)
                        MessageDeflectionLogLevel.warning -> logger.logWarning(formatLogMessage(messageDeflectionSignal), headers)
                        // There is no separate fatal call: error and fatal both go through
                        // logErrorMessage.
                        MessageDeflectionLogLevel.error -> logger.logErrorMessage(formatLogMessage(messageDeflectionSignal), headers)
                        MessageDeflectionLogLevel.fatal -> logger.logErrorMessage(formatLogMessage(messageDeflectionSignal), headers)
                    }
                }
                // Nothing to do here; MessageDeflectionFlutterFragmentActivity finishes itself on
                // this signal.
                MessageDeflectionSignal.DismissSignal -> {
                }
                // This only asks the host for a new token; this module does not fetch one itself.
                MessageDeflectionSignal.AccessTokenInvalidSignal -> {
                    shouldRefreshAccessToken()
                }
            }
        }.launchIn(scope)
    }

    /**
     * Assigned after the init block has run, so init must not call launch.
     */
    private val launcher: (Context, String?) -> Unit = messageDeflectionLauncher

    /**
     * Launches MD activity by invoking [launcher]
     */
    override fun launch(context: Context, accessToken: String?) {
        launcher(context, accessToken)
    }

    /**
     * Example: message "Inbox loaded" gives "MessageDeflection - Inbox loaded".
     */
    private fun formatLogMessage(signal: MessageDeflectionSignal.Log) : String {
        return "MessageDeflection - ${signal.message}"
    }
}
