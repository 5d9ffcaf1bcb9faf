package org.elroro.dal

// No-op default success handler
internal val DataObserverOnSuccess = { t: Any? -> }
