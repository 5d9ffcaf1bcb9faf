package org.elroro.services.patient

import elroro.gs.p
import elroro.ht.u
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
    fun getSuffixes(): p<List<String>>

    @GET("/v1/patient")
    fun getPatient(): p<ElroRoPatient>

    @POST("/v1/patient/self")
    fun createPatient(@Body createPatientRequest: PatientDemographics): p<PatientGuid>

    @POST("/v1/patient/other")
    fun createDependentPatient(@Body createPatientRequest: PatientDemographics): p<PatientGuid>

    @DELETE("/v1/patient/deletePatientAccount")
    fun deletePatientAccount(): p<u>
}
