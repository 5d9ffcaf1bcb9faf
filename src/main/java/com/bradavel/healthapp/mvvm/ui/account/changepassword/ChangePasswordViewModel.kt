/*
 * Holds the change-password form as LiveData fields, validates it, and sends it to the PIMS
 * repository. Each edit to the three inputs feeds formValidity. It sets or clears that field's
 * empty-field error, then recomputes whether the form as a whole is valid. validateAndSubmit runs
 * the cross-field checks only on submit, and only when they all pass does it raise isLoading and
 * send the payload. The outcome reaches the fragment through listener, and onCleared disposes the
 * pending request. passwordRequirements separately turns the new password into formatted
 * requirement text.
 */
package com.bradavel.healthapp.mvvm.ui.account.changepassword

import android.text.Spanned
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.asLiveData
import com.bradavel.healthapp.mvvm.services.pims.models.ChangePasswordPayload
import elroro.binding.PasswordRules
import elroro.password.PasswordSpecification
import elroro.pims.PimsRepositoryContract
import elroro.util2.observeOnMain
import elroro.util2.retryGeneral
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow

internal class ChangePasswordViewModel(
    private val pimsProxyService: PimsRepositoryContract,
    private val emptyError: String,
    private val samePasswordsError: String,
    private val newPasswordsError: String,
    private val passwordMismatch: String,
    private val spec: PasswordSpecification,
) : ViewModel() {
    companion object {
        const val MIN_PASSWORD_LENGTH = 8
    }

    var listener: Listener? = null
    /**
     * Holds only the disposer of the most recent request; each submission overwrites it.
     */
    private var cancelRequest: (() -> Unit)? = null
    val isLoading = MutableLiveData<Boolean>().apply { value = false }
    val currentPassword = MutableLiveData<String>()
    val currentPasswordError = MutableLiveData<String>().apply { value = "" }
    val currentPasswordErrorVisible = MutableLiveData<Boolean>().apply { value = false }
    val newPassword = MutableLiveData<String>()
    val newPasswordErrorId = MutableLiveData<Int>()
    val newPasswordError = MutableLiveData<String>().apply { value = "" }
    val newPasswordErrorVisible = MutableLiveData<Boolean>().apply { value = false }
    val confirmPassword = MutableLiveData<String>()
    val confirmPasswordErrorId = MutableLiveData<Int>()
    val confirmPasswordError = MutableLiveData<String>().apply { value = "" }
    val confirmPasswordErrorVisible = MutableLiveData<Boolean>().apply { value = false }

    fun validateAndSubmit() {
        when {
            // Checks run in order and only the first failing one sets an error. If current and new
            // are both "abc12345", only samePasswordsError is shown, whatever the confirm field
            // holds. Two null values also count as equal here.
            currentPassword.value == newPassword.value -> {
                newPasswordErrorVisible.value = true
                newPasswordError.value = samePasswordsError
            }

            // Reached only when the current and new passwords differ.
            newPassword.value != confirmPassword.value -> {
                confirmPasswordErrorVisible.value = true
                confirmPasswordError.value = passwordMismatch
            }

            !PasswordRules.validate(newPassword.value).isValid -> {
                newPasswordError.value = newPasswordsError
                newPasswordErrorVisible.value = true
            }

            else -> {
                // Set before submitting; doFinally clears it again.
                isLoading.value = true
                submitPasswordChange()
            }
        }
    }

    private fun submitPasswordChange() {
        // Null fields are sent as empty strings.
        val request = pimsProxyService.changePassword(
            ChangePasswordPayload(
                password = newPassword.value ?: "",
                currentPassword = currentPassword.value ?: "",
                passwordConfirmation = confirmPassword.value ?: "",
            ),
        ).retryGeneral(3, 3000L).observeOnMain()
            .doFinally {
                // Clears the loading flag whether the call ends in success or failure.
                isLoading.value = false
            }
            .subscribe(
                {
                    listener?.onSuccess()
                },
                {
                    // The throwable's message may be null; the fragment then shows its generic
                    // error text.
                    listener?.onFailure(it.message)
                },
            )
        // Kept so that onCleared can dispose a request still in flight.
        cancelRequest = { request.dispose() }
    }

    override fun onCleared() {
        cancelRequest?.invoke()
        super.onCleared()
    }

    /**
     * flatMapLatest drops the flow for the previous value whenever the new password changes. An
     * empty password emits nothing, so the last requirement text stays. For example, typing "ab"
     * and then clearing the field leaves the text produced for "ab".
     */
    val passwordRequirements: LiveData<Spanned> = newPassword.asFlow().flatMapLatest { currPw ->
        flow {
            if (currPw.isNotEmpty()) {
                emit(spec.toSpanned(currPw))
            }
        }
    }.asLiveData()

    /**
     * Each source sets or clears its own empty-field error and then recomputes validity. Typing in
     * a field clears any error that validateAndSubmit set on that field.
     */
    var formValidity = MediatorLiveData<Boolean>().apply {
        addSource(currentPassword) {
            if (it.isEmpty()) {
                currentPasswordError.value = emptyError
                currentPasswordErrorVisible.value = true
            } else {
                currentPasswordError.value = ""
                currentPasswordErrorVisible.value = false
            }
            // Recomputed after the visibility flags are updated, because isFormValid reads those
            // flags.
            value = isFormValid()
        }

        addSource(newPassword) {
            if (it.isEmpty()) {
                newPasswordError.value = emptyError
                newPasswordErrorVisible.value = true
            } else {
                newPasswordError.value = ""
                newPasswordErrorVisible.value = false
            }
            value = isFormValid()
        }

        addSource(confirmPassword) {
            if (it.isEmpty()) {
                confirmPasswordError.value = emptyError
                confirmPasswordErrorVisible.value = true
            } else {
                confirmPasswordError.value = ""
                confirmPasswordErrorVisible.value = false
            }
            value = isFormValid()
        }
    }

    /**
     * True only when all three fields are non-empty, no field shows an error, and the new password
     * passes PasswordRules. It does not compare fields with each other; the same-password and
     * mismatch checks happen only in validateAndSubmit.
     */
    private fun isFormValid(): Boolean {
        return if (currentPassword.value.orEmpty().isNotEmpty() &&
            newPassword.value.orEmpty().isNotEmpty() &&
            confirmPassword.value.orEmpty().isNotEmpty()
        ) {
            currentPasswordErrorVisible.value == false &&
                newPasswordErrorVisible.value == false &&
                confirmPasswordErrorVisible.value == false &&
                PasswordRules.validate(newPassword.value).isValid
        } else {
            false
        }
    }

    /**
     * Implemented by the fragment. A submission calls at most one of these, and onFailure may
     * receive a null message.
     */
    interface Listener {
        fun onSuccess()

        fun onFailure(message: String?)
    }
}
