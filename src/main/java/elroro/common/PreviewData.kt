/*
 * Builds placeholder model objects filled with empty strings, zeros, nulls, empty lists and false,
 * for places that need a model instance but have no real data.
 */
package elroro.common

import com.bradavel.healthapp.mvvm.services.facility.models.Facility
import com.bradavel.healthapp.mvvm.services.urgentcare.models.HoursOfOperation
import com.bradavel.healthapp.mvvm.services.urgentcare.models.UrgentCareClinic
import com.bradavel.healthapp.mvvm.services.urgentcare.models.Address as UrgentCareAddress
import java.time.ZoneId
import org.elroro.services.patient.models.Address
import org.elroro.services.retail.models.AllowedVisitType
import org.elroro.services.retail.models.OpenDay
import org.elroro.services.retail.models.RetailDepartment

object PreviewData {
    fun createRetailDepartment() = RetailDepartment(
            "", Address("", null, "",
            "", ""), "", "", "",
            listOf<AllowedVisitType>(), "", "", false, "", "", "",
            0.0, 0.0, listOf<OpenDay>(), ZoneId.systemDefault())

    fun createFacility() = Facility("", "", "", "")


    /**
     * HoursOfOperation uses its no-argument constructor, and the coordinates are 0.0, 0.0.
     */
    fun createUrgentCareClinic( ) = UrgentCareClinic("", "", HoursOfOperation(), "", "", "", "", UrgentCareAddress("", null, "", "", "", null), "", 0.0, 0.0)

}
