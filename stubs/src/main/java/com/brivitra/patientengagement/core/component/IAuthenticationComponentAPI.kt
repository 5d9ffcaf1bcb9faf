// Stand-in for the patient-portal SDK: the authentication component (the portal login's single-sign-on token, a
// patient's feature access), registered by WPAPIApplication.
package com.brivitra.patientengagement.core.component

import android.content.Context

interface IAuthenticationComponentAPI {
    /** How a patient's account is identified: by the portal's own patient id, or by a relationship. */
    enum class IDType { WPR, REL_ID }

    enum class FeatureLoadStatus { LOADING, LOADED, FAILED }

    /** The token of the portal login, or null while nobody is signed in to the portal. */
    fun getSamlToken(): String?

    /** Loads the current patient's feature access, then runs [onLoaded]. */
    fun getFullFeatureAccessInformation(context: Context, onLoaded: Runnable?)
}
