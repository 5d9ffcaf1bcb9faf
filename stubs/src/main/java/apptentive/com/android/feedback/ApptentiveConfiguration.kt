// Stand-in for Apptentive (apptentive.com.android.feedback): the app key and signature the feedback SDK registers with.
package apptentive.com.android.feedback

class ApptentiveConfiguration(val apptentiveKey: String, val apptentiveSignature: String) {
    var shouldInheritAppTheme: Boolean = true
}
