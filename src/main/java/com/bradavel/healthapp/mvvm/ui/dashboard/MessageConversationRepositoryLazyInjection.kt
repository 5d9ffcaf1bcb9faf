/*
 * Looks up the concrete MessageConversationRepositoryImp in Koin when invoked, through the held
 * component, qualifier and optional parameters.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import elroro.conversation.MessageConversationRepositoryImp
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MessageConversationRepositoryLazyInjection(val `$this_messageConversationRepositoryImp`: ComponentCallbacks, val `$qualifier`: Qualifier?, val `$parameters`: (() -> ParametersHolder)?) : Lambda<MessageConversationRepositoryImp>(0), Function0<MessageConversationRepositoryImp> {
    /**
     * The lookup asks for the implementation class itself, so a Koin definition must be bound to
     * MessageConversationRepositoryImp, not only to an interface it implements.
     */
    override fun invoke(): MessageConversationRepositoryImp = `$this_messageConversationRepositoryImp`.getKoin().get(MessageConversationRepositoryImp::class, `$qualifier`, `$parameters`)
}
