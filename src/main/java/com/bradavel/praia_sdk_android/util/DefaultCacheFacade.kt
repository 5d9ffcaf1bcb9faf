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
import org.koin.core.component.get

class DefaultCacheFacade(private val cache: PreferenceCache) : AppUtils, KoinAware {
    private var patient: ElroRoPatient? = null

    override fun isElroRoEnabled(): Boolean =
        get<FeatureFlagService>().getBooleanFeatureFlag(FeatureFlag.ElroRoRetailBooking)

    override fun getUserName(): String = cache.getString(USER_FIRST_NAME_KEY, "")

    /** The patient's first name is kept for the next start (the lock screen greets by it). */
    override fun setPatient(patient: ElroRoPatient?) {
        this.patient = patient
        patient?.demographicsLinks?.firstOrNull()?.name?.given?.let { cache.putString(USER_FIRST_NAME_KEY, it) }
    }

    override fun hasDemographics(): Boolean = patient != null

    override fun getDemographics(): ElroRoPatient? = patient

    override fun saveDemographics(patient: ElroRoPatient) = setPatient(patient)

    override fun clear() {
        cache.putString(USER_FIRST_NAME_KEY, "")
        patient = null
    }

    override fun onDestroy(owner: LifecycleOwner) {
        patient = null
    }

    companion object {
        const val USER_FIRST_NAME_KEY = "USER_FIRST_NAME_PREF_KEY"
    }
}
