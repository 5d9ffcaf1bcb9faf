// Stand-in for the patient-portal SDK: the failure of a portal request (the exception it ended with, if any).
package epic.mychart.android.library.customobjects

class WebError {
    var exception: Exception? = null
}
