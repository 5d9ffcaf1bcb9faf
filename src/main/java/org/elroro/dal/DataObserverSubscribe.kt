package org.elroro.dal

// No-op default handler
internal val DataObserverSubscribe = { it: Throwable -> }
