/*
 * The signed-in user's demographics as the dashboard loads them: the scheduling patient (held by
 * AppUtils for the booking screens) and the person-store demographics Flutter sends once; a patient
 * can only be fetched while a user is signed in.
 */
package com.bradavel.praia_sdk_android.util

import com.bradavel.healthapp.mvvm.util.flutter.PersonStoreDemographicsModel
import com.bradavel.praia_sdk_android.services.auth.AuthService
import org.elroro.services.patient.models.ElroRoPatient

internal class DemographicsManager(private val appUtils: AppUtils, private val authService: AuthService) {
    private var personStoreDemographics: PersonStoreDemographicsModel? = null

    fun hasSession(): Boolean = authService.isLoggedIn

    fun isDemographicsLoaded(): Boolean = appUtils.hasDemographics()

    fun elroRoPatient(): ElroRoPatient? = appUtils.getDemographics()

    fun setElroRoPatient(patient: ElroRoPatient) = appUtils.setPatient(patient)

    fun personStorePatient(): PersonStoreDemographicsModel? = personStoreDemographics

    fun updatePersonStoreDemographics(demographics: PersonStoreDemographicsModel) {
        personStoreDemographics = demographics
    }
}
