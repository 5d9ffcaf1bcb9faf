package elroro.di

import org.elroro.ElroRoSDK
import org.elroro.services.appointment.AppointmentService
import org.elroro.services.patient.PatientService
import org.elroro.services.practices.PracticeService
import org.elroro.services.provider.ProviderService
import org.elroro.services.retail.RetailService
import org.elroro.services.virtualvisit.VirtualService
import org.koin.dsl.module

/**
 * Each factory lambda runs on every injection, so the service is read from ElroRoSDK at that
 * moment instead of being captured once at startup.
 */
val servicesModule = module {
    factory<PatientService> { ElroRoSDK.patientService }
    factory<VirtualService> { ElroRoSDK.virtualService }
    factory<RetailService> { ElroRoSDK.retailService }
    factory<AppointmentService> { ElroRoSDK.appointmentService }
    factory<PracticeService> { ElroRoSDK.practiceService }
    factory<ProviderService> { ElroRoSDK.providerService }
}
