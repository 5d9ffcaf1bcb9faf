package org.elroro.dal

import org.elroro.ElroRoSDK

// Resolves dependencies from the SDK's own Koin application
interface ElroRoKoinComponent : elroro.o00.a {
    /**
     * This is looked up on every call, so it follows whatever application ElroRoSDK returns at
     * that moment.
     */
    override fun getKoin(): elroro.n00.a = ElroRoSDK.getKoinApplication().c()
}
