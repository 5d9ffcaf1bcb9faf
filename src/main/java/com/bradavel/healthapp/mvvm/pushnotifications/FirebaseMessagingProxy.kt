/*
 * Wraps a PushNotificationService in a messaging proxy service: on construction it resolves the
 * service, attaches itself to it through attachBaseContext, and then registers the service with
 * setPraiaService.
 */
package com.bradavel.healthapp.mvvm.pushnotifications

import com.bradavel.pushnotification.FirebaseMessagingProxyService
import elroro.dialogs.attachBaseContext

/**
 * Proxies messaging events to [PushNotificationService].
 */
class FirebaseMessagingProxy : FirebaseMessagingProxyService() {
    private val praiaNotificationService: PushNotificationService by lazy { getKoin().i().l().j(PushNotificationService::class, null, null) }

    /**
     * Reading the lazy property here resolves the service during construction, and
     * attachBaseContext runs before setPraiaService hands the service over.
     */
    init {
        attachBaseContext(praiaNotificationService, this)
        setPraiaService(praiaNotificationService)
    }
}
