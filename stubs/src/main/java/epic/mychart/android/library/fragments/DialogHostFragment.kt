// Stand-in for the patient-portal SDK (epic.mychart.android.library): a screen that wants to know when a dialog it
// hosts is dismissed.
package epic.mychart.android.library.fragments

import android.content.DialogInterface

class DialogHostFragment {
    interface DismissListener {
        fun onDismiss(dialog: DialogInterface?)
    }
}
