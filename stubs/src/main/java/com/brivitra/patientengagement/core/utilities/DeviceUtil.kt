// Stand-in for the patient-portal SDK: device state the portal keeps (whether a custom tab was opened from it).
package com.brivitra.patientengagement.core.utilities

object DeviceUtil {
    private var customTabsOpened = false

    @JvmStatic
    fun getCustomTabsOpened(): Boolean = customTabsOpened

    @JvmStatic
    fun setCustomtabsOpened(opened: Boolean) {
        customTabsOpened = opened
    }
}
