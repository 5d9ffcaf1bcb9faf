// Stand-in for the patient-portal SDK: the in-app disclosures shown before a runtime permission is asked for.
// A disclosure is shown until the user has agreed to it once (kept in the app's preferences).
package com.brivitra.patientengagement.core.permissions

import android.Manifest
import android.content.Context
import androidx.annotation.StringRes
import com.brivitra.patientengagement.core.R

enum class PermissionProminentDisclosure(private val permissions: Set<String>, @StringRes private val text: Int) {
    LOCATION(
        setOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
        R.string.wp_permissions_prominent_disclosures_location
    );

    /** The disclosure's text, null once the user has agreed to it. */
    fun getProminentDisclosure(context: Context): String? =
        if (prefs(context).getBoolean(name, false)) null else context.getString(text)

    fun markProminentDisclosureAccepted(context: Context) {
        prefs(context).edit().putBoolean(name, true).apply()
    }

    companion object {
        private const val PREFS = "wp_prominent_disclosures"

        /** The disclosure that [permission] needs, or null when it needs none. */
        fun getDisclosureForPermission(permission: String): PermissionProminentDisclosure? =
            values().firstOrNull { permission in it.permissions }

        private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    }
}
