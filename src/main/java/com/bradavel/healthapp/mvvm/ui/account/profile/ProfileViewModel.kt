package com.bradavel.healthapp.mvvm.ui.account.profile

import elroro.account.AccountDeleter
import elroro.disposables.CompositeDisposable
import elroro.functions.Consumer
import elroro.logging3.LogManager
import elroro.schedulers.AndroidSchedulers
import elroro.viewmodel2.CompositeViewModel

class ProfileViewModel(
    private val accountDeletionService: AccountDeleter
) : CompositeViewModel() {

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
        // Deletion starts only from Initial. A second call while Loading, Error or Deleted is
        // logged and ignored, so only one request runs at a time.
        if (uiState !is UiState.Initial) {
            LogManager.getInstance().logError(IllegalStateException("uiState is not Initial: $uiState"))
            return
        }

        // Loading is set before subscribing, so a repeated tap is rejected while the request is
        // running.
        uiState = UiState.Loading

        val disposable = accountDeletionService.deleteAccountCompletable()
            .q(AndroidSchedulers.mainThread())
            .subscribe({ onAccountDeleted() }, Consumer {
                LogManager.getInstance().logError(message = "ProfileViewModel: Account deletion failed")
                uiState = UiState.Error
            })
        disposables.add(disposable)
    }

    /**
     * Returning to Initial is the only way to allow deleteAccount to run again after a failure.
     */
    fun dismissError() {
        if (uiState !is UiState.Error) {
            LogManager.getInstance()
                .logError(IllegalStateException("ProfileViewModel: uiState is not Error: $uiState"))
            return
        }

        uiState = UiState.Initial
    }

    override fun clearDisposables() {
        disposables.f()
    }

    private fun onAccountDeleted() {
        LogManager.getInstance().logInfo("ProfileViewModel: Account Deleted")

        // Local data is cleared only after the remote deletion completes.
        accountDeletionService.deleteAccount()

        LogManager.getInstance().logInfo("ProfileViewModel: User and App data cleared")

        uiState = UiState.Deleted
    }
}
