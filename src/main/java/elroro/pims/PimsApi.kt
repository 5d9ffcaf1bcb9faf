/*
 * Declares the three relative-path endpoint methods used by PimsRepository: deleting the consumer,
 * linking it with demographics keyed by an EHR name, and changing the password, each returning
 * elroro.gs.a.
 */
package elroro.pims

import com.bradavel.healthapp.mvvm.services.pims.models.ChangePasswordPayload
import com.bradavel.healthapp.mvvm.services.pims.models.PimsDemographics
import elroro.n10.i
import elroro.n10.o

interface PimsApi {
    @elroro.n10.b("v1/consumer")
    fun deleteAccount(): elroro.gs.a

    @o("v1/consumer/linkWithDemographics")
    fun linkWithDemographics(
        @i("x-spi-domain") ehrName: String,
        @elroro.n10.a demographics: PimsDemographics
    ): elroro.gs.a

    @o("internal/v1/account/changePassword")
    fun changePassword(@elroro.n10.a payload: ChangePasswordPayload): elroro.gs.a
}
