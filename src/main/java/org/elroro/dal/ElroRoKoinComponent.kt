package org.elroro.dal

import org.elroro.ElroRoSDK

// Resolves dependencies from the SDK's own Koin application
interface ElroRoKoinComponent : org.koin.core.component.KoinComponent {
    /**
     * This is looked up on every call, so it follows whatever application ElroRoSDK returns at
     * that moment.
     */
    override fun getKoin(): org.koin.core.Koin = ElroRoSDK.koinApplication.koin
}
