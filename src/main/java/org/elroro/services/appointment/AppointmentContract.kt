package org.elroro.services.appointment

import elroro.gs.p
import elroro.n10.f
import elroro.n10.s
import elroro.n10.t
import org.elroro.services.retail.models.RetailDepartment

interface AppointmentContract
{
    // byId defaults to true, so the one-argument call in AppointmentServiceImpl always sends it as
    // true.
    @f("/v1/departments/{departmentIdentifier}")
    fun getClinicInfo(@s("departmentIdentifier") departmentIdentifier: String, @t("ById") byId: Boolean = true): p<RetailDepartment>
}
