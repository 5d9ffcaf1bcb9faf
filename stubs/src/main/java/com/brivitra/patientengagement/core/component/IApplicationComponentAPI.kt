// Stand-in for the patient-portal SDK: the application component (logout, the app's name and default theme, whether a
// portal user is signed in, whether the SDK is an internal build).
package com.brivitra.patientengagement.core.component

import android.content.Context
import com.brivitra.patientengagement.core.session.IPETheme

interface IApplicationComponentAPI {
    fun logout(context: Context?, onLoggedOut: Runnable?, userInitiated: Boolean)

    fun getAppDisplayName(context: Context): String?

    fun getDefaultTheme(): IPETheme?

    val isFullyAuthenticated: Boolean

    val isInternalBuild: Boolean
}
