/*
 * The SDK's utility/preferences helper for the signed-in user: the patient (with demographics)
 * last loaded from the scheduling back end, kept in memory for the booking screens, the user's
 * first name kept in the SDK cache, and whether ElroRo booking is on. Attached to the host
 * activity's lifecycle, it drops the in-memory patient when the activity is destroyed.
 */
package com.bradavel.praia_sdk_android.util

import androidx.lifecycle.DefaultLifecycleObserver
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.patient.models.PatientDemographics

interface AppUtils : DefaultLifecycleObserver {
    /** True while the ElroRo scheduling back end is enabled by feature flag. */
    fun isElroRoEnabled(): Boolean

    /** First name of the signed-in user, "" when unknown. */
    fun getUserName(): String

    fun setPatient(patient: ElroRoPatient?)

    fun hasDemographics(): Boolean

    fun getDemographics(): ElroRoPatient?

    fun saveDemographics(patient: ElroRoPatient)

    /** Forgets the user: first name and patient (sign-out). */
    fun clear()

    /** The patient a booking is for (the user, or someone the user books for). */
    val elroRoPatient: ElroRoPatient?

    /** The user's own patient record, who books for someone else. */
    val actorPatient: ElroRoPatient?

    /** Keeps the user's own patient record (what the scheduling back end returned last). */
    fun saveElroRoPatient(patient: ElroRoPatient)

    fun setElroRoPatient(patient: ElroRoPatient?)

    fun getDependentPatient(): ElroRoPatient?

    fun setDependentPatient(patient: ElroRoPatient?)

    /** The user's demographics in the EHR of the given system, or null when none are linked there. */
    fun getPatientDemographics(ehrSystemName: String): PatientDemographics?

    fun hasLinkedDemographics(ehrSystemName: String): Boolean

    fun hasRetailDemographics(ehrSystemName: String): Boolean

    fun getRetailDemographics(ehrSystemName: String): PatientDemographics?

    /** The user's first linked demographics, whatever the EHR (the virtual visit's). */
    fun getVirtualDemographics(): PatientDemographics?

    val patientDemographics: PatientDemographics?
}
