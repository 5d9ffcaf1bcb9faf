/*
 * Retrofit interface that looks up a department with an HTTP GET, putting the identifier in the
 * path and returning the RetailDepartment as an RxJava Single.
 */
package org.elroro.services.appointment

import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import org.elroro.services.retail.models.RetailDepartment

interface AppointmentContract
{
    // byId defaults to true, so callers that omit it send ById=true as a query parameter.
    @GET("/v1/departments/{departmentIdentifier}")
    fun getClinicInfo(@Path("departmentIdentifier") departmentIdentifier: String, @Query("ById") byId: Boolean = true): Single<RetailDepartment>
}
