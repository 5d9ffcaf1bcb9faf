// Stand-in for the patient-portal SDK: a web page's permission request that waits for the runtime permissions.
package com.brivitra.patientengagement.core.permissions

import android.webkit.PermissionRequest
import androidx.appcompat.app.AppCompatActivity

class WebkitPermissionRequestHandler(val activity: AppCompatActivity, val request: PermissionRequest)
