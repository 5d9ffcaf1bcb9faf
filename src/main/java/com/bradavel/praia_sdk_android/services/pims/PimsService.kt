/*
 * Account calls to the identity-management (PIMS) back end: change password, delete the sign-in
 * account, link the account to patient demographics of an EHR system.
 */
package com.bradavel.praia_sdk_android.services.pims

import com.bradavel.praia_sdk_android.services.pims.models.ChangePasswordPayload
import com.bradavel.praia_sdk_android.services.pims.models.PimsDemographics
import io.reactivex.rxjava3.core.Completable

interface PimsService {
    fun changePassword(changePasswordPayload: ChangePasswordPayload): Completable
    fun deleteSsoAccount(): Completable
    fun linkWithDemographicsUsingEhrSystem(ehrName: String, pimsDemographics: PimsDemographics): Completable
}
