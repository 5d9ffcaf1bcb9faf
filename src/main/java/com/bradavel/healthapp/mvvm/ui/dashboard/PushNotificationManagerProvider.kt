package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import com.bradavel.healthapp.mvvm.pushnotifications.PushNotificationManager

class PushNotificationManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: elroro.v00.a?,
    private val parameters: (() -> Any?)?
) : () -> PushNotificationManager {

    /**
     * Nothing is cached here: every invoke repeats the lookup, so callers wanting one instance
     * should wrap it in lazy.
     */
    override fun invoke(): PushNotificationManager {
        return elroro.j00.a.a(callbacks).i().l().j(
            PushNotificationManager::class,
            qualifier,
            parameters
        )
    }
}
