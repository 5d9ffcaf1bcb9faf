/*
 * The change-password form of the ProfileFragment scope: the three password fields, the password
 * rules (elroro.binding.PasswordRules) with the requirements text coloured rule by rule, the
 * loading flag and the submit that sends the change to PIMS and reports the outcome through
 * Callbacks. The error texts and the password specs come in through the constructor, so this class
 * reads no resources.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.account.password

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bradavel.praia_sdk_android.services.pims.PimsService
import android.text.Spanned
import com.bradavel.praia_sdk_android.services.pims.models.ChangePasswordPayload
import elroro.binding.PasswordRules
import elroro.password.PasswordSpecification
import elroro.validation2.PasswordSpecs
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable

class PasswordViewModel(
    private val pimsService: PimsService,
    val requiredText: String,
    val mismatchCurrentText: String,
    val mismatchNewText: String,
    val mismatchText: String,
    val passwordSpecs: PasswordSpecs,
) : ViewModel() {
    interface Callbacks {
        fun onSuccess()
        fun onFailure(message: String?)
    }

    private var callbacks: Callbacks? = null
    private val disposables = CompositeDisposable()
    val isLoading = MutableLiveData(false)
    val currentPassword = MutableLiveData("")
    val newPassword = MutableLiveData("")
    val confirmPassword = MutableLiveData("")
    val passwordError = MutableLiveData("")

    private val specification = passwordSpecs.run {
        PasswordSpecification(passwordSpecsText, defaultColorString, errorColorString)
    }

    fun setCallbacks(callbacks: Callbacks) {
        this.callbacks = callbacks
    }

    /** The requirements, each rule in the error colour until the new password meets it. */
    fun passwordRequirements(): Spanned = specification.toSpanned(newPassword.value.orEmpty())

    /** Only the first failing check is shown; the change is sent only when none fails. */
    fun validateAndSubmit() {
        val current = currentPassword.value.orEmpty()
        val new = newPassword.value.orEmpty()
        val confirm = confirmPassword.value.orEmpty()
        val error = when {
            current.isEmpty() || new.isEmpty() || confirm.isEmpty() -> requiredText
            current == new -> mismatchCurrentText
            new != confirm -> mismatchText
            !PasswordRules.validate(new).isValid -> mismatchNewText
            else -> ""
        }
        passwordError.value = error
        if (error.isNotEmpty()) return

        // isLoading is cleared in doFinally, so it ends on success and on failure alike.
        isLoading.value = true
        disposables.add(
            pimsService.changePassword(ChangePasswordPayload(new, current, confirm))
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { isLoading.value = false }
                .subscribe({ callbacks?.onSuccess() }, { callbacks?.onFailure(it.message) }),
        )
    }

    override fun onCleared() {
        disposables.clear()
    }
}
