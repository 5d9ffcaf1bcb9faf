/*
 * AutoLock with one inactivity timeout, counted from the app's last use: the last activity resume
 * or pause, or the unlock that ended the last lock. A main-thread check runs once a minute while an
 * activity is in front, and once on every resume (so time in the background counts). Running out
 * with an active session locks the app; a signed-out session is never locked. A lock also marks the
 * app uninitialised, and it lasts until the user is past the lock screen and the dashboard marks
 * the app initialised again. A lock that finds no action installed (no main screen in front) runs
 * the next action that is installed.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util.autolock

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.SystemClock
import com.bradavel.praia_sdk_android.KoinManager
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.swedishhealth.mvvm.services.SessionService

class AutoLockManagerImpl(
    context: Context,
    private val sessionService: SessionService,
    private val logger: AppLogger,
) : AutoLock {
    private val handler = Handler(context.mainLooper)
    private var locked = false
    private var lastUse = 0L
    private var timeoutAction: (() -> Unit)? = null
    private var lockPending = false
    private val idleCheck: Runnable = object : Runnable {
        override fun run() {
            checkIdle()
            handler.postDelayed(this, CHECK_INTERVAL_MILLIS)
        }
    }

    override fun onActivityResume(activity: Activity) {
        handler.removeCallbacks(idleCheck)
        if (!hasSession()) {
            locked = false
        } else if (lastUse != 0L) {
            checkIdle()
        }
        lastUse = SystemClock.elapsedRealtime()
        handler.postDelayed(idleCheck, CHECK_INTERVAL_MILLIS)
    }

    override fun onActivityPause(activity: Activity) {
        handler.removeCallbacks(idleCheck)
        lastUse = SystemClock.elapsedRealtime()
    }

    override fun isLocked(): Boolean = locked && !KoinManager.isAppInitialized()

    override fun setTimeoutAction(action: (() -> Unit)?) {
        timeoutAction = action
        if (action != null && lockPending) {
            lockPending = false
            action()
        }
    }

    private fun hasSession() = sessionService.isLoggedIn() || sessionService.hasValidSession()

    private fun checkIdle() {
        val now = SystemClock.elapsedRealtime()
        if (locked && KoinManager.isAppInitialized()) {
            // Unlocked since the last lock: the idle time counts from here.
            locked = false
            lastUse = now
        }
        // Only an unlocked app (past the lock screen) is locked.
        if (!locked && KoinManager.isAppInitialized() && now - lastUse >= LOCK_TIMEOUT_MILLIS) lock()
    }

    private fun lock() {
        if (!hasSession()) return
        locked = true
        KoinManager.markAppUninitialized()
        logger.info("AutoLockManager: app locked after $LOCK_TIMEOUT_MILLIS ms without use")
        timeoutAction?.invoke() ?: run { lockPending = true }
    }

    companion object {
        const val LOCK_TIMEOUT_MILLIS = 5 * 60 * 1000L
        private const val CHECK_INTERVAL_MILLIS = 60 * 1000L
    }
}
