// Stand-in for the patient-portal SDK: the application component (logout, the app's name and default theme).
package com.brivitra.patientengagement.core.component

import android.content.Context
import com.brivitra.patientengagement.core.session.IPETheme

interface IApplicationComponentAPI {
    fun logout(context: Context?, onLoggedOut: Runnable?, userInitiated: Boolean)

    fun getAppDisplayName(context: Context): String?

    fun getDefaultTheme(): IPETheme?
}
