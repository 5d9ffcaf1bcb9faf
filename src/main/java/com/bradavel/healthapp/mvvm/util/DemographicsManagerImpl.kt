/*
 * Holds patient demographics in memory. savePatient sets the active patient and fills its
 * demographics list, which findDemographics, hasPatient and demographics then read. Two more
 * patient slots are set separately: setCurrentPatient feeds patient, and updatePatient feeds
 * savedPatient. Both of those reads pass through copyWithTruncatedPostalCodes. setPersonStoreModel
 * keeps the person store model, writes its first name to secure preferences for patientName, and
 * updates the analytics profile. clear and clearDemographics reset this state.
 */
package com.bradavel.healthapp.mvvm.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent

import com.bradavel.analytics.AnalyticClient
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.enums.FeatureFlag
import com.bradavel.healthapp.mvvm.util.flutter.PersonStoreDemographicsModel

import elroro.component.KoinComponent
import elroro.component.inject
import elroro.core.Koin
import elroro.common.PatientRepository
import elroro.securestore.SecurePreferences

import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.patient.models.PatientDemographics
import org.elroro.util.PhoneValidator
import org.elroro.util.ZipCodeValidator

class DemographicsManagerImpl(
    private val securedPreferences: SecurePreferences
) : PatientRepository,
    KoinComponent {

    /**
     * Set only by savePatient, returned by getCurrentPatient and checked by isValidPatientId.
     */
    private var activePatient: ElroRoPatient? = null
    private var personStoreDemographics: PersonStoreDemographicsModel? = null
    /**
     * Set by updatePatient and read back through savedPatient.
     */
    private var secondaryPatient: ElroRoPatient? = null
    /**
     * Set by setCurrentPatient and read back through patient.
     */
    private var updatedPatient: ElroRoPatient? = null

    /**
     * savePatient replaces this list wholesale with the active patient's demographics links, and
     * list order decides which entry demographics and findDemographics return.
     */
    private val demographicsList = mutableListOf<PatientDemographics>()
    private val analyticClient: AnalyticClient by inject()
    private val featureFlagService: FeatureFlagService by inject()

    companion object {
        const val USER_FIRST_NAME_PREF_KEY = "USER_FIRST_NAME_PREF_KEY"
    }

    override val demographics: PatientDemographics?
        get() = demographicsList.firstOrNull()

    override val patientId: String?
        get() {
            // Joins the person store first and last names with one space, and yields an empty
            // string when the model is missing or either name is null or empty.
            val model = personStoreModel
            return if (model == null || model.firstName.isNullOrEmpty() || model.lastName.isNullOrEmpty()) ""
            else
                model.firstName + " " + model.lastName
        }

    /**
     * Reads the first name written by setPersonStoreModel; it is empty before any write and after
     * clearFirstNamePreference runs.
     */
    override val patientName: String
        get() = securedPreferences.getString(USER_FIRST_NAME_PREF_KEY, "")

    override val patientPhone: String
        get() = demographics?.homePhone ?: ""

    /**
     * Each read builds a fresh copy, so edits to the result don't reach updatedPatient; it throws
     * if any postal code is shorter than five characters.
     */
    override val patient: ElroRoPatient?
        get() =
            copyWithTruncatedPostalCodes(updatedPatient)

    override val personStoreModel: PersonStoreDemographicsModel?
        get() = personStoreDemographics

    override val savedPatient: ElroRoPatient?
        get() = copyWithTruncatedPostalCodes(secondaryPatient)

    override fun updatePatient(patient: ElroRoPatient?) {
        this.secondaryPatient = patient
    }

    override fun setCurrentPatient(patient: ElroRoPatient?) {
        updatedPatient = patient
    }

    override fun getCurrentPatient(): ElroRoPatient? {
        return this.activePatient
    }

    override fun saveDemographics(demographics: PatientDemographics?): Boolean {
        demographics ?: return false

        // Only validates and stores nothing: the home phone, the first address's postal code and
        // the first address's state must all pass, and an empty address list makes first() throw.
        return PhoneValidator.isValid(demographics.homePhone ?: "") &&
                ZipCodeValidator.isValid(demographics.addresses.first().postalCode) &&
                UsState.findByAbbreviation(demographics.addresses.first().state) != null
    }

    override fun findDemographics(ehrSystemName: String): PatientDemographics? {
        // Returns the first entry in list order whose EHR system name matches exactly, or null
        // when none does.
        demographicsList.forEach {
            if (it.ehrSystemName == ehrSystemName) {
                return it
            }
        }
        return null
    }

    override fun hasPatient(): Boolean {
        return demographicsList.isNotEmpty()
    }

    fun clearFirstNamePreference() {
        securedPreferences.putString(USER_FIRST_NAME_PREF_KEY, "")
    }

    override fun isLoaded(): Boolean {
        // True when either the virtual visit or the retail booking flag is on; no patient data is
        // consulted.
        return featureFlagService.getBooleanFeatureFlag(FeatureFlag.ElroRoVirtualVisit) ||
                featureFlagService.getBooleanFeatureFlag(FeatureFlag.ElroRoRetailBooking)
    }

    override fun savePatient(elroRoPatient: ElroRoPatient) {
        this.activePatient = elroRoPatient
        // Clearing before adding keeps links from an earlier patient from remaining.
        demographicsList.clear()
        demographicsList.addAll(elroRoPatient.demographicsLinks)
    }

    override fun hasSavedPatient(ehrSystemName: String): Boolean =
        findDemographics(ehrSystemName) != null


    /**
     * Clears the stored first name first, then all in-memory patient state.
     */
    override fun clear() {
        clearFirstNamePreference()
        clearDemographics()
    }

    /**
     * Runs on ON_DESTROY when this instance is registered as a lifecycle observer, and leaves the
     * first-name preference as it is.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clearDemographics() {
        demographicsList.clear()
        activePatient = null
        updatedPatient = null
        secondaryPatient = null
        personStoreDemographics = null
    }

    /**
     * Returns a copy with every postal code cut to five characters, so "12345-6789" becomes
     * "12345". Work and mobile phones that fail PhoneValidator become empty strings. A postal code
     * shorter than five characters throws, and null input gives null.
     */
    fun copyWithTruncatedPostalCodes(patient: ElroRoPatient?): ElroRoPatient? =
        patient?.copy(
            demographicsLinks = patient.demographicsLinks.map { demographics ->
                demographics.copy(
                    addresses = demographics.addresses.map { address ->
                        address.copy(
                            postalCode = when {
                                address.postalCode.length == 5 -> address.postalCode
                                address.postalCode.length > 5 -> address.postalCode.substring(0, 5)
                                else -> throw Exception("Postal code of invalid length")
                            }
                        )
                    },
                    workPhone = if (PhoneValidator.isValid(demographics.workPhone)) demographics.workPhone else "",
                    mobilePhone = if (PhoneValidator.isValid(demographics.mobilePhone)) demographics.mobilePhone else ""
                )
            })

    override fun setPersonStoreModel(personStoreDemographicsModel: PersonStoreDemographicsModel) {
        personStoreDemographics = personStoreDemographicsModel
        // The parameter is non-null, so this block runs on every call; a null first name is stored
        // as an empty string.
        personStoreDemographicsModel?.let { model ->
            securedPreferences.putString(USER_FIRST_NAME_PREF_KEY, model.firstName ?: "")
            // update analytic profile
            analyticClient.updateProfile {
                isUserProfileLinked = true
                userState = model.state
                gender = model.gender
                birthDate = model.birthDate
            }
        }
    }

    /**
     * Delegates to the KoinComponent default implementation.
     */
    override fun getKoin(): Koin = super.getKoin()

    /**
     * Checks the active patient's links rather than demographicsList, and is false when no patient
     * has been saved.
     */
    override fun isValidPatientId(ehrSystemName: String): Boolean =
        getCurrentPatient()?.demographicsLinks?.any {
            it.ehrSystemName == ehrSystemName
        } ?: false

}
