/*
 * Sends the SDK's non-fatal errors to Crashlytics, each extra as a custom key.
 */
package providence.nassau.mobile.swedishhealth.mvvm.praia

import com.bradavel.praia_sdk_android.CrashReporter
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsReporter : CrashReporter {
    override fun report(throwable: Throwable, extras: Map<String, String>) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        extras.forEach { (key, value) -> crashlytics.setCustomKey(key, value) }
        crashlytics.recordException(throwable)
    }
}
