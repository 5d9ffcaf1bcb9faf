/*
 * Koin module that makes ElroRoSDK's patient, virtual, retail, appointment, practice and provider
 * services injectable, calling the SDK's getter again on every resolution.
 */
package com.bradavel.praia_sdk_android.modules

import org.elroro.ElroRoSDK
import org.koin.dsl.module

val elroRoModule = module {
    factory { ElroRoSDK.patientService }
    factory { ElroRoSDK.virtualService }
    factory { ElroRoSDK.retailService }
    factory { ElroRoSDK.appointmentService }
    factory { ElroRoSDK.practiceService }
    factory { ElroRoSDK.providerService }
}
