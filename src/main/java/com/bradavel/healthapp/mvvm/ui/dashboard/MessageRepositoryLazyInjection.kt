/*
 * Provides a zero-argument function that fetches the MessageRepository from Koin through the
 * captured component, using the captured qualifier and parameter supplier.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import elroro.messages.MessageRepository
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MessageRepositoryLazyInjection(val `$this_messageRepository`: ComponentCallbacks, val `$qualifier`: Qualifier?, val `$parameters`: (() -> ParametersHolder)?) : Lambda<MessageRepository>(0), Function0<MessageRepository> {
    /**
     * Each invocation goes back to Koin, and the result is not stored in this object.
     */
    override fun invoke(): MessageRepository = `$this_messageRepository`.getKoin().get(MessageRepository::class, `$qualifier`, `$parameters`)
}
