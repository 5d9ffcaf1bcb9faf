// Stand-in for the patient-portal SDK's hidden web session (the tree's WebSessionManager.2.kt stays out of the build):
// the calls that the portal's web-workflow screen (JavaScriptWebViewActivity) makes. This host keeps no background
// portal session, so a web view's launch is ready at once and no session is set up to be reused.
package com.brivitra.patientengagement.core.mychartweb

import java.util.concurrent.atomic.AtomicInteger

object WebSessionManager {
    /** Told when the web session is ready for a web view; [fatal] when it could not be prepared. */
    fun interface IWebSessionEventListener {
        fun onComplete(fatal: Boolean)
    }

    private val jumpTokenLaunches = AtomicInteger()

    /** A web view that signs in with a jump token is starting; held until [endJumpTokenLaunchLock]. */
    @JvmStatic
    fun startJumpTokenLaunchLock() {
        jumpTokenLaunches.incrementAndGet()
    }

    @JvmStatic
    fun endJumpTokenLaunchLock() {
        jumpTokenLaunches.updateAndGet { if (it > 0) it - 1 else 0 }
    }

    @JvmStatic
    fun prepareForWebViewLaunch(listener: IWebSessionEventListener) {
        listener.onComplete(false)
    }

    @JvmStatic
    fun hasSessionSetUp(): Boolean = false
}
