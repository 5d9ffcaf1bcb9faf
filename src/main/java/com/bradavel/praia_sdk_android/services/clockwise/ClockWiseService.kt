/*
 * The current wait time of one urgent-care clinic, taken from the wait-time API's payload.
 */
package com.bradavel.praia_sdk_android.services.clockwise

import com.bradavel.praia_sdk_android.services.clockwise.models.ClinicWaitTime
import io.reactivex.rxjava3.core.Single

class ClockWiseService(private val clockWiseContract: ClockWiseContract) {
    fun getWaitTime(clinicID: String): Single<ClinicWaitTime> =
        clockWiseContract.fetchClinicWaitTimes(clinicID).map { it.clinicWaitTime }
}
