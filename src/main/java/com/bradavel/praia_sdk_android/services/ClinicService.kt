/*
 * Retail clinics for booking: departments offering vaccines or illness visits, their time slots,
 * and the clinics near the user.
 */
package com.bradavel.praia_sdk_android.services

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import org.elroro.services.retail.models.RetailDepartment

/**
 * Declares clinic lookups in two shapes: the department getters emit departments one at a time as
 * Observables, while the filter methods work synchronously on a list the caller already holds.
 * Time slots come as one Single for a department and vaccine name, or as a stream per clinic.
 * Nearby clinics take a locationReady Single alongside the list.
 */
interface ClinicService {
    fun getAvailableDepartments(): Observable<RetailDepartment>
    fun getOpenDepartments(): Observable<RetailDepartment>
    fun filterAvailable(clinics: List<RetailDepartment>): List<RetailDepartment>
    fun filterOpen(clinics: List<RetailDepartment>): List<RetailDepartment>
    fun getTimeSlots(departmentName: String, vaccineName: String): Single<RetailAppointmentTimeSlot>
    fun getVaccineTimeSlots(clinic: RetailDepartment, vaccineNames: List<String>): Observable<RetailAppointmentTimeSlot>
    fun getIllnessTimeSlots(clinic: RetailDepartment): Observable<RetailAppointmentTimeSlot>
    fun getNearbyClinics(clinics: List<RetailDepartment>, locationReady: Single<Boolean>): Observable<RetailDepartment>
}
