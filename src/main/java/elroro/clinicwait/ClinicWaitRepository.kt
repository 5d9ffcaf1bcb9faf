/*
 * Gives callers one clinic's wait time by ID: the API payload call is passed through o with a
 * clinicWaitTime selector, then subscribeOnIo.
 */
package elroro.clinicwait

import com.bradavel.healthapp.mvvm.services.clockwise.models.ClinicWaitTime
import elroro.gs.p
import elroro.util2.subscribeOnIo

class ClinicWaitRepository(private val clockWiseContract: ClinicWaitApi) {

    fun fetchClinicWaitTime(clinicID: String): p<ClinicWaitTime> {
        return clockWiseContract.fetchClinicWaitTimes(clinicID).o { it.clinicWaitTime }.subscribeOnIo()
    }
}
