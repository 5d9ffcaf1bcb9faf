/*
 * AutoLock with one inactivity timeout: the time since the last activity pause counts while the
 * app is in the background, and a main-thread timer counts while it is in front. Either one
 * running out with an active session locks the app; a signed-out session is never locked.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util.autolock

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.SystemClock
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.swedishhealth.mvvm.services.SessionService

class AutoLockManagerImpl(
    context: Context,
    private val sessionService: SessionService,
    private val logger: AppLogger,
) : AutoLock {
    private val handler = Handler(context.mainLooper)
    private var locked = false
    private var pausedAt = 0L
    private var timeoutAction: (() -> Unit)? = null
    private val lockRunnable = Runnable { lock() }

    override fun onActivityResume(activity: Activity) {
        handler.removeCallbacks(lockRunnable)
        if (!hasSession()) {
            locked = false
        } else if (pausedAt != 0L && SystemClock.elapsedRealtime() - pausedAt >= LOCK_TIMEOUT_MILLIS) {
            lock()
        }
        pausedAt = 0L
        handler.postDelayed(lockRunnable, LOCK_TIMEOUT_MILLIS)
    }

    override fun onActivityPause(activity: Activity) {
        handler.removeCallbacks(lockRunnable)
        pausedAt = SystemClock.elapsedRealtime()
    }

    override fun isLocked(): Boolean = locked

    override fun setTimeoutAction(action: (() -> Unit)?) {
        timeoutAction = action
    }

    private fun hasSession() = sessionService.isLoggedIn() || sessionService.hasValidSession()

    private fun lock() {
        if (!hasSession() || locked) return
        locked = true
        logger.info("AutoLockManager: app locked after $LOCK_TIMEOUT_MILLIS ms without use")
        timeoutAction?.invoke()
    }

    companion object {
        const val LOCK_TIMEOUT_MILLIS = 5 * 60 * 1000L
    }
}
