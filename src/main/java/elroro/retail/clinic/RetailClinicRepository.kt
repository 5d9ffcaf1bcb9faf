/*
 * Loads retail clinics and their appointment time slots through RetailService and narrows the
 * clinics by visit type or by distance from the device. Department lists come from two provider
 * tags and are passed through the same error handling, mapping a 404 to FeedNotFound. Time-slot
 * requests map a 404 the same way, then replace any failure with a placeholder slot. Distance
 * filtering takes a location from LocationProvider, falling back to its default location, and
 * keeps clinics within 64 km.
 */
package elroro.retail.clinic

import android.content.Context
import android.location.Location
import com.bradavel.healthapp.mvvm.services.cep.errors.FeedNotFound
import elroro.dialogs.hasIllnessVisitType
import elroro.dialogs.hasVaccineVisitType
import elroro.dialogs.toObservable
import elroro.gs.k
import elroro.gs.l
import elroro.gs.p
import elroro.gs.t
import elroro.js.h
import elroro.js.j
import elroro.urgentcare.UrgentCareClinicRepository
import org.elroro.exts.handleGeneralErrors
import org.elroro.exts.injectHttpError
import org.elroro.services.retail.RetailService
import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import org.elroro.services.retail.models.RetailDepartment
import providence.nassau.mobile.providencehealth.R
import retrofit2.HttpException
import java.time.ZonedDateTime

class RetailClinicRepository(
  private val retailService: RetailService,
  private val urgentCareService: UrgentCareClinicRepository,
  private val locationService: LocationProvider
) : ClinicScheduleRepository,
    elroro.o00.a {

  override fun fetchTimeSlots(departmentName: String, vaccineName: String): p<RetailAppointmentTimeSlot> {
    return retailService.getTimeSlots(departmentName, vaccineName)
            .toObservable()
  }

  /**
   * When locationReady holds false, the default location is used instead of asking the device, and
   * the .q block also substitutes the default. The single resulting location then goes through
   * WithinRangeFilter.
   */
  override fun getClosestClinics(clinics: List<RetailDepartment>, locationReady: p<Boolean>): k<RetailDepartment> {
    return locationReady
            .k { if (it) locationService.getLocation() else p.n(locationService.getDefaultLocation()) }
            .q { p.n(locationService.getDefaultLocation()) }
            .z()
            .y(WithinRangeFilter(clinics))
  }

  override fun fetchVaccineTimeSlotsFromClinic(clinic: RetailDepartment, vaccineNames: List<String>): k<RetailAppointmentTimeSlot> {
    // Only visit types whose shortName appears in vaccineNames are requested, one call per
    // matching type. A failure is first mapped by VaccineHttpErrorMapper and then replaced by
    // VaccineEmptySlotFallback, so one failing visit type yields a placeholder slot instead of
    // ending the whole result.
    return k.A(clinic.allowedVisitTypes.filter { vaccineNames.contains(it.shortName) })
        .s { allowedVisitType ->
          retailService.getTimeSlots(clinic.departmentName, allowedVisitType.shortName)
            .toObservable()
            .handleGeneralErrors()
            .injectHttpError(VaccineHttpErrorMapper)
            .q(VaccineEmptySlotFallback)
            .z()
        }
  }

  override fun fetchIllnessTimeSlotsFromClinic(clinic: RetailDepartment): k<RetailAppointmentTimeSlot> {
    // This is an exact, case-sensitive match on "Illness"; a clinic without that visit type
    // produces no requests.
    return k.A(clinic.allowedVisitTypes.filter { it.shortName == "Illness" })
        .s { allowedVisitType ->
          retailService.getTimeSlots(clinic.departmentName, allowedVisitType.shortName)
            .toObservable()
            .handleGeneralErrors()
            .injectHttpError(IllnessHttpErrorMapper)
            .q(IllnessEmptySlotFallback)
            .z()
        }
  }

  /**
   * Unlike fetchVaccineClinics, this filters only the given list and makes no network call.
   */
  override fun filterVaccineClinics(clinics: List<RetailDepartment>): List<RetailDepartment> =
        clinics.filter { it.hasVaccineVisitType() }

  /**
   * Every department from both providers is fetched first; only those with a vaccine visit type
   * pass.
   */
  override fun fetchVaccineClinics(): k<RetailDepartment> =
      fetchExpressCareClinics()
          .r(VaccineClinicPredicate)

  override fun filterCareClinics(clinics: List<RetailDepartment>): List<RetailDepartment> =
        clinics.filter { it.hasIllnessVisitType() }

  override fun fetchCareClinics(): k<RetailDepartment> =
      fetchExpressCareClinics()
          .r(CareClinicPredicate)

  // Clinics of the "providence" provider, followed by those of the configured EHR provider.
  private fun fetchExpressCareClinics(): k<RetailDepartment> {
    // The Context is resolved through getKoin() on every call and is used only to read the
    // provider tag from a string resource.
    val context: Context = getKoin().i().l().j(Context::class, null, null)
    return fetchClinicsByProvider("providence")
        .I(fetchClinicsByProvider(context.getString(R.string.ehrToBeModified)))
  }

  /**
   * A 404 from the department endpoint becomes FeedNotFound; other HTTP errors pass through
   * unchanged.
   */
  private fun fetchClinicsByProvider(providerTag: String): k<RetailDepartment> =
      retailService
          .getRetailDepartments(providerTag)
          .toObservable()
          .handleGeneralErrors()
          .injectHttpError(DepartmentHttpErrorMapper)
          .m(DepartmentListToObservable)

  /**
   * Location.distanceBetween writes the distance in meters into result[0]. The bound is inclusive:
   * a clinic 50,000 m away is kept, one at exactly 64,000 m is kept, and one at 70,000 m is
   * dropped.
   */
  private class WithinRangeFilter(val clinics: List<RetailDepartment>) : h<Location, Iterable<RetailDepartment>> {

    override fun apply(location: Location): Iterable<RetailDepartment> = clinics
            .toList()
            .filter { clinic ->
              val result = FloatArray(1)
              Location.distanceBetween(location.latitude, location.longitude, clinic.latitude, clinic.longitude, result)
              // keep clinics within 64 km of the location
              return@filter (64000.0F >= result[0])
            }

  }

  /**
   * The whole department list is passed to k.A.
   */
  private object DepartmentListToObservable : h<List<RetailDepartment>, l<out RetailDepartment>> {
    override fun apply(departments: List<RetailDepartment>): l<out RetailDepartment> = k.A(departments)
  }

  /**
   * DepartmentHttpErrorMapper, VaccineHttpErrorMapper and IllnessHttpErrorMapper behave
   * identically: 404 becomes FeedNotFound, and any other code returns the original exception.
   */
  private object DepartmentHttpErrorMapper : (HttpException) -> Throwable {
    override fun invoke(e: HttpException): Throwable =
        if (e.code() == 404) FeedNotFound()
        else e
  }

  private object VaccineHttpErrorMapper : (HttpException) -> Throwable {
    override fun invoke(e: HttpException): Throwable =
      if (e.code() == 404) FeedNotFound()
      else e
  }

  private object IllnessHttpErrorMapper : (HttpException) -> Throwable {
    override fun invoke(e: HttpException): Throwable =
      if (e.code() == 404) FeedNotFound()
      else e
  }

  /**
   * VaccineClinicPredicate and CareClinicPredicate apply the same checks that filterVaccineClinics
   * and filterCareClinics use on plain lists.
   */
  private object VaccineClinicPredicate : j<RetailDepartment> {
    override fun test(it: RetailDepartment): Boolean = it.hasVaccineVisitType()
  }

  private object CareClinicPredicate : j<RetailDepartment> {
    override fun test(it: RetailDepartment): Boolean = it.hasIllnessVisitType()
  }

  /**
   * The error is ignored. The placeholder is built from an empty string and an empty list, with
   * three separate now() calls whose times can differ slightly.
   */
  private object VaccineEmptySlotFallback : h<Throwable, t<out RetailAppointmentTimeSlot>> {
    override fun apply(it: Throwable): t<out RetailAppointmentTimeSlot> =
      p.n(RetailAppointmentTimeSlot("", listOf(), ZonedDateTime.now(), ZonedDateTime.now(), ZonedDateTime.now().zone))
  }

  private object IllnessEmptySlotFallback : h<Throwable, t<out RetailAppointmentTimeSlot>> {
    override fun apply(it: Throwable): t<out RetailAppointmentTimeSlot> =
      p.n(RetailAppointmentTimeSlot("", listOf(), ZonedDateTime.now(), ZonedDateTime.now(), ZonedDateTime.now().zone))
  }

}
