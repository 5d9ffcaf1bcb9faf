/*
 * Declares the clinic scheduling operations that callers depend on: fetching appointment time
 * slots by department and visit-type name, narrowing departments to those near a location, and
 * fetching clinics by vaccine or illness visit types. The filter methods work on a plain list and
 * return a list directly, while the fetch methods return k or p values.
 */
package elroro.retail.clinic

import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import org.elroro.services.retail.models.RetailDepartment
import elroro.gs.k
import elroro.gs.p

interface ClinicScheduleRepository {
  fun fetchTimeSlots(departmentName: String, vaccineName: String): p<RetailAppointmentTimeSlot>
  fun getClosestClinics(clinics: List<RetailDepartment>, locationReady: p<Boolean>): k<RetailDepartment>
  /**
   * An implementation overriding this method inherits this default list, since Kotlin overrides
   * cannot declare their own defaults.
   */
  fun fetchVaccineTimeSlotsFromClinic(clinic: RetailDepartment, vaccineNames: List<String> = elroro.dialogs.vaccineNames): k<RetailAppointmentTimeSlot>
  fun fetchIllnessTimeSlotsFromClinic(clinic: RetailDepartment): k<RetailAppointmentTimeSlot>
  fun filterVaccineClinics(clinics: List<RetailDepartment>): List<RetailDepartment>
  fun fetchVaccineClinics(): k<RetailDepartment>
  fun filterCareClinics(clinics: List<RetailDepartment>): List<RetailDepartment>
  fun fetchCareClinics(): k<RetailDepartment>
}
