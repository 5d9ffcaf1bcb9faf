/*
 * Turns a web-session-ready callback into a coroutine result by resuming the stored continuation
 * with the readiness flag.
 */
package com.brivitra.patientengagement.core.mychartweb

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class WebSessionReadyListener(private val _continuation: Continuation<Boolean>) : IWebSessionEventListener {
    override fun onWebSessionReady(ready: Boolean) {
        _continuation.resume(ready)
    }

}
