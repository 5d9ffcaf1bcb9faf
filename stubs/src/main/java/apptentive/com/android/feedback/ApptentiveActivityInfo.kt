// Stand-in for Apptentive (apptentive.com.android.feedback): tells the feedback SDK which activity may show its UI.
package apptentive.com.android.feedback

import android.app.Activity

interface ApptentiveActivityInfo {
    fun getApptentiveActivityInfo(): Activity?
}
