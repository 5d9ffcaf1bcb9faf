package org.elroro.dal

// No-op default error handler
internal val DataObserverOnError = { it: Throwable -> }
