/*
 * Koin module of the message-deflection feature: MessageDeflectionFeature is the module class that
 * feeds access tokens to the message-deflection service, forwards its log entries and asks for a new
 * token when the service reports the current one invalid; a deleted message is posted on the RxBus.
 * The service, launcher, scope, token flow and refresh callback come from the named definitions
 * that the feature's host wiring provides (resolved when the feature is first used).
 */
package org.prilenex.messagedeflectionmodule

import com.bradavel.praia_sdk_android.dal.events.RxBus
import org.koin.core.qualifier.named
import org.koin.dsl.module

val messageDeflectionKoinModule = module {
    single<MessageDeflectionFeature> {
        MessageDeflectionModule(
            scope = get(named("MessageDeflectionScope")),
            messageDeflection = get(),
            messageDeflectionLauncher = get(named("MessageDeflectionLauncher")),
            accessTokenFlow = get(named("MessageDeflectionAccessTokenFlow")),
            logger = get(),
            shouldRefreshAccessToken = get(named("MessageDeflectionRefreshToken")),
            onMessageDeleted = { RxBus.post(MessageDeflectionEvent.OnDeleteMessage) }
        )
    }
}
