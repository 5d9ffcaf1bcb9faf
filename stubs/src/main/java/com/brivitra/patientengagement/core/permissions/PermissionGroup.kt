// Stand-in for the patient-portal SDK: the groups of runtime permissions that its screens ask for together.
package com.brivitra.patientengagement.core.permissions

import android.Manifest
import android.os.Build

enum class PermissionGroup(val permissions: Array<String>) {
    LOCATION(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)),

    /** Notifications need a runtime permission from Android 13 on; before that the group is empty. */
    NOTIFICATION(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else arrayOf()),
    STORAGE(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
}
