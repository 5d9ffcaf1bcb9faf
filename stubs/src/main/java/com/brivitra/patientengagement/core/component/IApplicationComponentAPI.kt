// Stand-in for the patient-portal SDK: the application component (only the logout callers use).
package com.brivitra.patientengagement.core.component

import android.content.Context

interface IApplicationComponentAPI {
    fun logout(context: Context?, onLoggedOut: Runnable?, userInitiated: Boolean)
}
