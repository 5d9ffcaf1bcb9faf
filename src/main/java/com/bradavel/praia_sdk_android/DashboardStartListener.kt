/*
 * Told when the dashboard's view is up, so the host can attach what it shows on it.
 */
package com.bradavel.praia_sdk_android

import android.view.View

interface DashboardStartListener {
    fun onDashboardStart(view: View)
}
