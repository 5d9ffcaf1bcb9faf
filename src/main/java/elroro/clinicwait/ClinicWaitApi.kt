/*
 * Declares one call that takes a clinic ID string and returns a ClinicWaitTimePayload held in p.
 */
package elroro.clinicwait

import com.bradavel.healthapp.mvvm.services.clockwise.models.ClinicWaitTimePayload
import elroro.gs.p
import elroro.n10.f
import elroro.n10.s

interface ClinicWaitApi {
    @f("v1/hospitals/{clinicID}/waits")
    fun fetchClinicWaitTimes(@s("clinicID") clinicID: String): p<ClinicWaitTimePayload>
}
