/*
 * AppUtils over the SDK's PreferenceCache (persisted first name) and the feature flags; the
 * patient is held in memory only.
 */
package com.bradavel.praia_sdk_android.util

import androidx.lifecycle.LifecycleOwner
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlag
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.patient.models.PatientDemographics
import org.koin.core.component.get

/**
 * Keeps the current patient in memory only and writes just the first name to `PreferenceCache`, so
 * only the name survives a restart. `setPatient`, `saveDemographics` and `saveElroRoPatient` all
 * write the same `patient` field, which backs `actorPatient` and the demographics lookups.
 * `elroRoPatient` and the dependent patient are separate fields, written only by their own
 * setters. `clear()` wipes the stored name and all three patients; `onDestroy` wipes only the
 * three in-memory patients.
 */
class DefaultCacheFacade(private val cache: PreferenceCache) : AppUtils, KoinAware {
    private var patient: ElroRoPatient? = null

    /**
     * The flag is looked up through Koin and read again on every call; it is never cached here.
     */
    override fun isElroRoEnabled(): Boolean =
        get<FeatureFlagService>().getBooleanFeatureFlag(FeatureFlag.ElroRoRetailBooking)

    /**
     * The name is read back from preferences, so it outlives the in-memory patient; after clear()
     * it reads back blank.
     */
    override fun getUserName(): String = cache.getString(USER_FIRST_NAME_KEY, "")

    /** The patient's first name is kept for the next start (the lock screen greets by it). */
    override fun setPatient(patient: ElroRoPatient?) {
        this.patient = patient
        // Only the given name of the first demographics link is stored. If the patient is null or
        // any step is missing, the stored name is left unchanged, so setPatient(null) keeps the
        // old name.
        patient?.demographicsLinks?.firstOrNull()?.name?.given?.let { cache.putString(USER_FIRST_NAME_KEY, it) }
    }

    override fun hasDemographics(): Boolean = patient != null

    override fun getDemographics(): ElroRoPatient? = patient

    override fun saveDemographics(patient: ElroRoPatient) = setPatient(patient)

    override fun clear() {
        cache.putString(USER_FIRST_NAME_KEY, "")
        patient = null
        currentElroRoPatient = null
        dependentPatient = null
    }

    /**
     * Written only by setElroRoPatient; saveElroRoPatient goes through setPatient and updates
     * `patient` instead.
     */
    private var currentElroRoPatient: ElroRoPatient? = null

    override val elroRoPatient: ElroRoPatient?
        get() = currentElroRoPatient

    private var dependentPatient: ElroRoPatient? = null

    /**
     * This is the same patient that setPatient stores, not the dependent patient.
     */
    override val actorPatient: ElroRoPatient?
        get() = patient

    override fun saveElroRoPatient(patient: ElroRoPatient) = setPatient(patient)

    override fun setElroRoPatient(patient: ElroRoPatient?) {
        currentElroRoPatient = patient
    }

    override fun getDependentPatient(): ElroRoPatient? = dependentPatient

    override fun setDependentPatient(patient: ElroRoPatient?) {
        dependentPatient = patient
    }

    /**
     * Returns null when no patient is held or the patient has no demographics for that EHR system.
     */
    override fun getPatientDemographics(ehrSystemName: String): PatientDemographics? =
        patient?.getDemographicsForEhr(ehrSystemName)

    override fun hasLinkedDemographics(ehrSystemName: String): Boolean = getPatientDemographics(ehrSystemName) != null

    /**
     * Retail checks use the same per-EHR lookup as linked demographics.
     */
    override fun hasRetailDemographics(ehrSystemName: String): Boolean = hasLinkedDemographics(ehrSystemName)

    override fun getRetailDemographics(ehrSystemName: String): PatientDemographics? = getPatientDemographics(ehrSystemName)

    /**
     * Takes the first link without looking at the EHR system.
     */
    override fun getVirtualDemographics(): PatientDemographics? = patient?.demographicsLinks?.firstOrNull()

    override val patientDemographics: PatientDemographics?
        get() = getVirtualDemographics()

    /**
     * Drops the in-memory patients when the owning lifecycle ends; the persisted first name stays.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        patient = null
        currentElroRoPatient = null
        dependentPatient = null
    }

    companion object {
        const val USER_FIRST_NAME_KEY = "USER_FIRST_NAME_PREF_KEY"
    }
}
