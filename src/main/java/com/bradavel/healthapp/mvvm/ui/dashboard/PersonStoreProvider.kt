package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import com.bradavel.healthapp.mvvm.pushnotifications.personstore.PersonStorePushNotificationService

/**
 * A function object, so it can be handed to lazy; every invoke repeats the lookup with these same
 * arguments.
 */
class PersonStoreProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: elroro.v00.a?,
    private val parameters: (() -> Any?)?
) : () -> PersonStorePushNotificationService {

    override fun invoke(): PersonStorePushNotificationService {
        return elroro.j00.a.a(callbacks).i().l().j(
            PersonStorePushNotificationService::class,
            qualifier,
            parameters
        )
    }
}
