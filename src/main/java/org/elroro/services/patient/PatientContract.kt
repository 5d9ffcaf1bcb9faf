/*
 * Declares the Retrofit HTTP endpoints for patient records. Each call returns an RxJava Single
 * that emits one decoded response body or an error, and PatientServiceImpl wraps these calls.
 */
package org.elroro.services.patient

import io.reactivex.rxjava3.core.Single
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.patient.models.PatientDemographics
import org.elroro.services.patient.models.PatientGuid
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST

internal interface PatientContract {
    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it against the
     * base URL's path instead of the host root.
     */
    @GET("v1/suffixes")
    fun getSuffixes(): Single<List<String>>

    @GET("/v1/patient")
    fun getPatient(): Single<ElroRoPatient>

    @POST("/v1/patient/self")
    fun createPatient(@Body createPatientRequest: PatientDemographics): Single<PatientGuid>

    @POST("/v1/patient/other")
    fun createDependentPatient(@Body createPatientRequest: PatientDemographics): Single<PatientGuid>

    @DELETE("/v1/patient/deletePatientAccount")
    fun deletePatientAccount(): Single<Unit>
}
