// Stand-in for the patient-portal SDK: its file helpers (only the file-chooser listener type that callers name).
package com.brivitra.patientengagement.core.utilities.file

class FileUtil {
    /** A screen that lets the user choose a file for a web page's upload. */
    interface FileChooserTypeSelectionListener
}
