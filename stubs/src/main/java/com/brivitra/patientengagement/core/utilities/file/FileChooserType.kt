// Stand-in for the patient-portal SDK: the ways a web page's file upload can be answered (take or choose a photo
// or video, choose a file); the value doubles as the permission request code of the choice.
package com.brivitra.patientengagement.core.utilities.file

enum class FileChooserType(val value: Int) {
    ImageTaker(1),
    ImageChooser(2),
    VideoTaker(3),
    VideoChooser(4),
    FileChooser(5);

    companion object {
        @JvmStatic
        fun fromValue(value: Int): FileChooserType? = values().firstOrNull { it.value == value }
    }
}
