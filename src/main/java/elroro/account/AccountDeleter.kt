/*
 * Clears the user's local session and builds the deletion steps for the user's remote ElroRo
 * patient and PIMS accounts. deleteAccount runs synchronously: it cancels notifications, logs out
 * of MyChart and the auth service, records a sign-out analytics event, finishes non-main
 * activities and cancels notifications again. deleteAccountCompletable builds the ElroRo step and
 * passes the PIMS deletion to it, and it never calls deleteAccount.
 */
package elroro.account

import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.healthapp.SwedishHealthApplication
import elroro.auth.AuthService
import elroro.events.HomepageEvent
import elroro.gs.a
import elroro.logging3.LogManager
import elroro.pims.PimsRepositoryContract
import org.elroro.services.patient.PatientService

class AccountDeleter(
    private val patientService: PatientService,
    private val pimsProxyService: PimsRepositoryContract,
    private val authService: AuthService,
    private val analyticClient: AnalyticClient,
    private val application: SwedishHealthApplication = SwedishHealthApplication.instance()
) {

    fun deleteAccount() {
        LogManager
            .getInstance()
            .logInfo("Account Deletion: Clearing user and app data")

        application.cancelNotifications()
        application.logoutMyChart()

        // The sign-out analytics event is logged only after authService.logout() returns.
        authService.logout()
        analyticClient.log(HomepageEvent.SignoutSuccessEvent(), AnalyticDestination.CEP_AND_CUSTOMER)
        application.finishNonMainActivities()
        // Notifications are cancelled a second time here, after logout and activity finishing, as
        // well as at the start.
        application.cancelNotifications()
    }

    fun deleteAccountCompletable(): a {

        // Any error from getPatient counts as "no patient" and completes normally, so a missing
        // ElroRo patient does not fail account deletion.
        val elroRoDeletion = a.i { emitter ->
            patientService.getPatient()
                .subscribe({ _ ->
                    LogManager.getInstance()
                        .logInfo("ElroRo patient exists, attempting deletion")
                    // The delete is attempted only when getPatient emits a patient. Its outcome
                    // decides the emitter: success completes it and failure passes the error to
                    // onError, so a failed deletion fails this step, unlike a failed lookup.
                    patientService.deletePatientAccount().subscribe({
                        LogManager.getInstance()
                            .logInfo("ElroRo patient deletion: success", tag = "ElroRo")
                        emitter.onComplete()
                    }, { error ->
                        LogManager.getInstance()
                            .logError(message = "ElroRo patient deletion: failure", tag = "ElroRo")
                        emitter.onError(error)
                    })
                }, { _ ->
                    LogManager.getInstance()
                        .logInfo("ElroRo patient deletion: no patient found", tag = "ElroRo")
                    emitter.onComplete()
                })
        }

        // pimsProxyService.deleteAccount() is called while this return value is built, as an
        // argument, not inside the emitter lambda.
        return elroRoDeletion
            .r()
            .c(
                pimsProxyService.deleteAccount()
                    .k {
                        LogManager.getInstance()
                            .logInfo("PIMS account deletion: success", tag = "PIM Service")
                    }
                    .l { _ ->
                        LogManager.getInstance()
                            .logError(message = "PIMS account deletion: failure", tag = "PIM Service")
                    }
            )
    }
}
