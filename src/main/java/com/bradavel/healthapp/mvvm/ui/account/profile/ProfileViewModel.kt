/*
 * Drives an account-deletion screen as a small state machine exposed to data binding:
 * deleteAccount moves Initial to Loading and subscribes to the deletion call, whose result arrives
 * on the main thread as Deleted or Error, and dismissError returns Error to Initial. Each
 * subscription is held in one CompositeDisposable, which clearDisposables disposes of, dropping
 * any pending result.
 */
package com.bradavel.healthapp.mvvm.ui.account.profile

import androidx.databinding.BaseObservable
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.ui.account.profile.AccountDeletionManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

class ProfileViewModel(
    private val accountDeletionService: AccountDeletionManager
) : BaseObservable() {

    private val disposables = CompositeDisposable()

    sealed class UiState {
        object Initial : UiState()
        object Loading : UiState()
        object Error : UiState()
        object Deleted : UiState()
    }

    // Setters notify data binding with the generated property ids.
    var uiState: UiState = UiState.Initial
        set(value) {
            field = value
            notifyPropertyChanged(165)
        }

    var name: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(86)
        }

    var message: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(49)
        }

    fun deleteAccount() {
        // Deletion only starts from Initial; calls in Loading, Error or Deleted are logged and
        // ignored, so a repeated tap cannot start a second request.
        if (uiState !is UiState.Initial) {
            LogManager.getInstance().logError(IllegalStateException("uiState is not Initial: $uiState"))
            return
        }

        uiState = UiState.Loading

        // Results are moved to the main thread before uiState is touched, because its setter
        // notifies binding observers.
        val disposable = accountDeletionService.deleteAccount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onAccountDeleted() }, Consumer {
                // A failure parks the state in Error, and no new deletion can start until
                // dismissError returns it to Initial.
                LogManager.getInstance().logError(message = "ProfileViewModel: Account deletion failed")
                uiState = UiState.Error
            })
        disposables.add(disposable)
    }

    fun dismissError() {
        if (uiState !is UiState.Error) {
            LogManager.getInstance()
                .logError(IllegalStateException("ProfileViewModel: uiState is not Error: $uiState"))
            return
        }

        uiState = UiState.Initial
    }

    /**
     * Disposing a request that is still running leaves uiState at Loading, so later deleteAccount
     * calls are rejected by the Initial check.
     */
    fun clearDisposables() {
        disposables.clear()
    }

    private fun onAccountDeleted() {
        LogManager.getInstance().logInfo("ProfileViewModel: Account Deleted")

        // Local data is cleared only after the deletion call succeeds, and before Deleted is
        // published to observers.
        accountDeletionService.clearAllUserData()

        LogManager.getInstance().logInfo("ProfileViewModel: User and App data cleared")

        uiState = UiState.Deleted
    }
}
