/*
 * Locks the signed-in app after a period without use. The application reports every activity
 * resume and pause; the main view model asks whether the app is locked and installs the action
 * to run when the timeout passes while it is in front.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util.autolock

import android.app.Activity

interface AutoLock {
    fun onActivityResume(activity: Activity)
    fun onActivityPause(activity: Activity)
    fun isLocked(): Boolean
    fun setTimeoutAction(action: (() -> Unit)?)
}
