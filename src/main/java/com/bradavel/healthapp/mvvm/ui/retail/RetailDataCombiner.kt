/*
 * Singleton combiner that takes five inputs (clinics, a map, the user location, urgent care
 * clinics, facilities) and packs them into one RetailFragment.Quadruple. Its override a only
 * delegates to the private builder below, with the arguments in the same order.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.location.Location
import com.google.android.libraries.maps.GoogleMap
import com.bradavel.healthapp.mvvm.services.facility.models.Facility
import com.bradavel.healthapp.mvvm.services.urgentcare.models.UrgentCareClinic
import elroro.js.g
import org.elroro.services.retail.models.RetailDepartment

internal object RetailDataCombiner : g<List<RetailDepartment>, GoogleMap, Location, List<UrgentCareClinic>, List<Facility>,
        RetailFragment.Quadruple<List<RetailDepartment>, List<UrgentCareClinic>, List<Facility>, Location>> {

    override fun a(t1: List<RetailDepartment>,
                   t2: GoogleMap,
                   t3: Location,
                   t4: List<UrgentCareClinic>,
                   t5: List<Facility>) =
            combineRetailData(t1, t2, t3, t4, t5)

    /**
     * Packs in the order clinics, urgent care clinics, facilities, location. For example,
     * (clinics, map, loc, urgent, facilities) becomes Quadruple(clinics, urgent, facilities, loc),
     * so the location moves from third input to fourth field.
     */
    private fun combineRetailData(clinics: List<RetailDepartment>,
                                  map: GoogleMap,
                                  userLocation: Location,
                                  urgentCareClinics: List<UrgentCareClinic>,
                                  facilities: List<Facility>) =
            RetailFragment.Quadruple(clinics, urgentCareClinics, facilities, userLocation)
}
