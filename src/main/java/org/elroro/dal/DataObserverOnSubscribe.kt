package org.elroro.dal

// No-op default handler
internal val DataObserverOnSubscribe = { it: Throwable -> }
