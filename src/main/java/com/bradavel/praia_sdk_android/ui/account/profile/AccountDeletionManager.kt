/*
 * Deletes a user's account in two stages and wipes local data. deleteAccount wraps the ElroRo
 * patient deletion in a Completable through subscribeDeletion, then runs the PIMS SSO account
 * deletion. clearAllUserData is a separate call that clears the session, cache and auth and
 * records an account-deleted event.
 */
package com.bradavel.praia_sdk_android.ui.account.profile

import com.bradavel.praia_sdk_android.SessionManager
import com.bradavel.praia_sdk_android.analytics.events.AccountEvents
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.pims.PimsService
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import org.elroro.services.patient.PatientService

class AccountDeletionManager(
    private val patientService: PatientService,
    private val pimsProxyService: PimsService,
    private val authService: AuthService,
    private val sessionManager: SessionManager,
) {
    // A failed ElroRo patient deletion does not stop the PIMS account deletion
    fun deleteAccount(): Completable =
        Completable
            .create { emitter ->
                subscribeDeletion(emitter)
            }.onErrorComplete()
            .andThen(
                pimsProxyService
                    .deleteSsoAccount()
                    .doOnComplete { logDeletionSuccess() }
                    .doOnError { _ ->
                        LogManager.getInstance().e(
                            message = "PIMS account deletion: failure",
                            tag = "PIM Service",
                        )
                    },
            )

    /**
     * A failed patient lookup is treated as no patient and completes; the emitter errors only when
     * the lookup succeeds and deletePatientAccount fails.
     */
    private fun subscribeDeletion(emitter: CompletableEmitter) {
        patientService.getPatient().subscribe({ _ ->
            LogManager.getInstance().i("ElroRo patient exists, attempting deletion")
            patientService.deletePatientAccount().subscribe({
                LogManager.getInstance().i("ElroRo patient deletion: success", tag = "ElroRo")
                emitter.onComplete()
            }, { error ->
                LogManager.getInstance().e(message = "ElroRo patient deletion: failure", tag = "ElroRo")
                emitter.onError(error)
            })
        }, { _ ->
            LogManager.getInstance().i("ElroRo patient deletion: no patient found", tag = "ElroRo")
            emitter.onComplete()
        })
    }

    /**
     * The account-deleted event is tracked and flushed after the session, cache and auth are
     * cleared but before endSession runs.
     */
    fun clearAllUserData() {
        LogManager.getInstance().i("Account Deletion: Clearing user and app data")
        sessionManager.clearSession()
        sessionManager.clearCache()
        authService.clearAuth()
        AnalyticsTracker.trackAndFlush(AccountEvents.AccountDeleted())
        sessionManager.endSession()
        sessionManager.clearSession()
    }

    private fun logDeletionSuccess() {
        LogManager.getInstance().i("PIMS account deletion: success", tag = "PIM Service")
    }
}
