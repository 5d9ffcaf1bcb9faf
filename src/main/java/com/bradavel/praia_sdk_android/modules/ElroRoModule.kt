/*
 * Koin module that makes ElroRoSDK's patient, virtual, retail, appointment, practice and provider
 * services injectable, calling the SDK's getter again on every resolution.
 */
package com.bradavel.praia_sdk_android.modules

import org.elroro.ElroRoSDK
import org.koin.dsl.module

val elroRoModule = module {
    factory { ElroRoSDK.getPatientService() }
    factory { ElroRoSDK.getVirtualService() }
    factory { ElroRoSDK.getRetailService() }
    factory { ElroRoSDK.getAppointmentService() }
    factory { ElroRoSDK.getPracticeService() }
    factory { ElroRoSDK.getProviderService() }
}
