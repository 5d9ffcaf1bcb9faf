// Stand-in for the patient-portal SDK (epic.mychart.android.library): an error reported to a listener.
package epic.mychart.android.library.api.classes

class WPAPIError(val exception: Exception)
