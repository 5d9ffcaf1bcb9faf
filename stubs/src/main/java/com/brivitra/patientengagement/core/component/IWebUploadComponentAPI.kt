// Stand-in for the patient-portal SDK: a component that may answer a web page's file upload itself.
package com.brivitra.patientengagement.core.component

import android.app.Activity
import android.net.Uri
import android.webkit.ValueCallback

interface IWebUploadComponentAPI {
    /** True when the component took the upload and will answer [callback]. */
    fun handleCapture(activity: Activity?, callback: ValueCallback<Array<Uri>>?, acceptTypes: Array<String>?): Boolean
}
