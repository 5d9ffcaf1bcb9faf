/*
 * Holds the signed-in token and the Koin definitions of the SDK's services (loaded through DAL):
 * each REST contract is built by Retrofit against the environment's base URL, the FHIR-orchestration
 * host for the versioned `v1`-style paths and the virtual-visit host for the `api/N` paths. The base
 * URLs are read when a contract is first resolved, so a reload after setEnvironment picks up new ones.
 * The virtual-visit service (VirtualService) is not defined here yet.
 */
package org.elroro.services

import org.elroro.ElroRoSDK
import org.elroro.RefreshTokenContract
import org.elroro.dal.ElroRoKoinComponent
import org.elroro.dal.network.RetrofitFactory
import org.elroro.logs.Logger
import org.elroro.logs.LoggerImpl
import org.elroro.services.appointment.AppointmentContract
import org.elroro.services.appointment.AppointmentService
import org.elroro.services.appointment.AppointmentServiceImpl
import org.elroro.services.availability.AvailabilityContract
import org.elroro.services.availability.AvailabilityService
import org.elroro.services.availability.AvailabilityServiceImpl
import org.elroro.services.internalservices.coupon.CouponContract
import org.elroro.services.internalservices.coupon.CouponService
import org.elroro.services.internalservices.healthcare.HealthCareContract
import org.elroro.services.internalservices.healthcare.HealthCareService
import org.elroro.services.internalservices.insurance.InsuranceContract
import org.elroro.services.internalservices.insurance.InsuranceService
import org.elroro.services.internalservices.insurancecards.InsuranceCardsContract
import org.elroro.services.internalservices.insurancecards.InsuranceCardsService
import org.elroro.services.internalservices.logging.LoggingContract
import org.elroro.services.internalservices.logging.LoggingService
import org.elroro.services.internalservices.schedule.ScheduleContract
import org.elroro.services.internalservices.schedule.ScheduleService
import org.elroro.services.internalservices.schedule.VisitServiceContract
import org.elroro.services.internalservices.util.PantryContract
import org.elroro.services.internalservices.util.PantryService
import org.elroro.services.patient.PatientContract
import org.elroro.services.patient.PatientService
import org.elroro.services.patient.PatientServiceImpl
import org.elroro.services.payment.PaymentService
import org.elroro.services.payment.PaymentServiceImpl
import org.elroro.services.practices.PracticeContract
import org.elroro.services.practices.PracticeService
import org.elroro.services.practices.PracticeServiceImpl
import org.elroro.services.provider.ProviderContract
import org.elroro.services.provider.ProviderService
import org.elroro.services.provider.ProviderServiceImpl
import org.elroro.services.retail.RetailService
import org.elroro.services.retail.RetailServiceImpl
import org.elroro.services.virtualvisit.VirtualService
import org.elroro.services.virtualvisit.VirtualVisitContract
import org.elroro.services.virtualvisit.video.models.VideoCallStatistics
import org.koin.core.module.Module
import org.koin.dsl.module

internal class ServiceManager(private var refreshTokenContract: RefreshTokenContract?) : ElroRoKoinComponent {

    /** Bearer token of the signed-in user; blank when signed out. */
    var authToken: String = ""
        private set

    private val fhirOrchUrl get() = ElroRoSDK.environment.fhirOrchUrl
    private val virtualVisitUrl get() = ElroRoSDK.environment.virtualVisitUrl

    val modules: List<Module> = listOf(
        module {
            factory<RefreshTokenContract> {
                refreshTokenContract ?: throw IllegalStateException("No refresh token contract was set")
            }
            single<Logger> { LoggerImpl(LoggingService(get())) }
            single { RetrofitFactory.createInstance<LoggingContract>(fhirOrchUrl) }
            single { RetrofitFactory.createInstance<PantryContract>(fhirOrchUrl) }
            single { PantryService(get()) }
            single { RetrofitFactory.createInstance<PracticeContract>(virtualVisitUrl) }
            single<PracticeService> { PracticeServiceImpl(get()) }
            single { VideoCallStatistics() }
            single { RetrofitFactory.createInstance<HealthCareContract>(fhirOrchUrl) }
            single { HealthCareService(get()) }
            single { RetrofitFactory.createInstance<PatientContract>(fhirOrchUrl) }
            single<PatientService> { PatientServiceImpl(get(), get()) }
            single { RetrofitFactory.createInstance<ScheduleContract>(fhirOrchUrl) }
            single { RetrofitFactory.createInstance<VisitServiceContract>(virtualVisitUrl) }
            single { RetrofitFactory.createInstance<VirtualVisitContract>(virtualVisitUrl) }
            single { ScheduleService(get(), get(), get(), get()) }
            single<RetailService> { RetailServiceImpl(get()) }
            single { RetrofitFactory.createInstance<AppointmentContract>(fhirOrchUrl) }
            single<AppointmentService> { AppointmentServiceImpl(get(), get()) }
            single { RetrofitFactory.createInstance<ProviderContract>(fhirOrchUrl) }
            single<ProviderService> { ProviderServiceImpl(get(), get()) }
            single { RetrofitFactory.createInstance<AvailabilityContract>(fhirOrchUrl) }
            single<AvailabilityService> { AvailabilityServiceImpl(get()) }
            single { RetrofitFactory.createInstance<InsuranceContract>(virtualVisitUrl) }
            single { RetrofitFactory.createInstance<InsuranceCardsContract>(virtualVisitUrl) }
            single { RetrofitFactory.createInstance<CouponContract>(virtualVisitUrl) }
            single<PaymentService> {
                PaymentServiceImpl(InsuranceService(get()), InsuranceCardsService(get()), CouponService(get()))
            }
        }
    )

    val appointmentService: AppointmentService get() = getKoin().get()
    val availabilityService: AvailabilityService get() = getKoin().get()
    val patientService: PatientService get() = getKoin().get()
    val providerService: ProviderService get() = getKoin().get()
    val virtualVisitService: VirtualService get() = getKoin().get()
    val practiceService: PracticeService get() = getKoin().get()
    val retailService: RetailService get() = getKoin().get()
    val paymentService: PaymentService get() = getKoin().get()
    val pantryService: PantryService get() = getKoin().get()

    fun signIn(token: String) {
        authToken = token
    }

    fun signOut() {
        authToken = ""
    }

    /** The new contract takes effect for the next 401 (the definition reads it on each lookup). */
    fun setRefreshTokenContract(refreshTokenContract: RefreshTokenContract?) {
        this.refreshTokenContract = refreshTokenContract
    }
}
