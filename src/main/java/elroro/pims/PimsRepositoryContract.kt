/*
 * Defines the repository operations for deleting the SSO account, linking demographics under an
 * EHR name, and changing a password.
 */
package elroro.pims

import com.bradavel.healthapp.mvvm.services.pims.models.ChangePasswordPayload
import com.bradavel.healthapp.mvvm.services.pims.models.PimsDemographics

interface PimsRepositoryContract {
    fun deleteSsoAccount(): elroro.gs.a

    fun linkWithDemographics(
        ehrName: String,
        demographics: PimsDemographics
    ): elroro.gs.a

    fun changePassword(payload: ChangePasswordPayload): elroro.gs.a
}
