// Stand-in for the patient-portal SDK: the arrival set-up screen's answer: whether the user wants arrival reminders.
package epic.mychart.android.library.location.interfaces

interface ArrivalSetupCallback {
    fun onReminderChoice(isEnabled: Boolean)
}
