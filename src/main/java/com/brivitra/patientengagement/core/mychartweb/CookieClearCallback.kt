/*
 * Turns a cookie-clearing callback into a coroutine resumption, so a suspended caller continues
 * once clearing ends.
 */
package com.brivitra.patientengagement.core.mychartweb

import android.webkit.ValueCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class CookieClearCallback(private val _continuation: Continuation<Unit>) : ValueCallback<Boolean> {
    override fun onReceiveValue(value: Boolean?) {
        // The Boolean result, including null, is ignored, so the caller resumes with Unit whatever
        // happened.
        _continuation.resume(Unit)
    }

}
