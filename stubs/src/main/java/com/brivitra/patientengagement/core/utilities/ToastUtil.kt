// Stand-in for the patient-portal SDK: its toast helper (a plain Android toast of a text or a string resource).
package com.brivitra.patientengagement.core.utilities

import android.content.Context
import android.widget.Toast

object ToastUtil {
    @JvmStatic
    fun makeText(context: Context?, text: CharSequence?, duration: Int): Toast = Toast.makeText(context, text, duration)

    @JvmStatic
    fun makeText(context: Context?, resId: Int, duration: Int): Toast = Toast.makeText(context, resId, duration)
}
