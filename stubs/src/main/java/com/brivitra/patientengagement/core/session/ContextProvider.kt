// Stand-in for the patient-portal SDK: the portal session's context (the patient whose record is open).
package com.brivitra.patientengagement.core.session

import epic.mychart.android.library.api.classes.WPAPIPersonManager
import epic.mychart.android.library.utilities.AppConfigUtil

class ContextProvider private constructor() {
    /** The current patient's context while someone is signed in to the portal, else null. */
    val context: PatientContext?
        get() = WPAPIPersonManager.getCurrentPerson()?.let { PatientContext() }

    companion object {
        private val instance = ContextProvider()

        @JvmStatic
        fun get(): ContextProvider = instance

        /** The branded theme of the organization the user is signed in to (this portal has none). */
        @JvmStatic
        fun getThemeForCurrentOrganization(): IPETheme? = AppConfigUtil.getWebServer()?.theme
    }
}
