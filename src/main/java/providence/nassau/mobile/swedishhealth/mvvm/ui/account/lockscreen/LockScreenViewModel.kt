/*
 * Holds the lock screen's display state: user name, password visibility, biometric flag and
 * loading flag. Each setter stores its value and then notifies data binding with that property's
 * id. The injected text input is read in init, so it is resolved when the view model is built, and
 * every edit to it raises a change notification through refreshOnChange.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.account.lockscreen

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput
import com.bradavel.praia_sdk_android.modules.noValidationPassword
import org.koin.core.component.inject

class LockScreenViewModel(
    private val welcomeBack: String,
) : BaseViewModel() {

    private var userName: String = ""
    private var isPasswordVisible: Boolean = false
    private var isBiometricEnabled: Boolean = false
    private var isLoading: Boolean = false

    /**
     * Kept as one lambda instance, so the listener handed to the input is a single stable
     * reference.
     */
    private val inputChangedCallback = { refreshOnChange() }
    /**
     * Koin resolves this only on first access of input, and the init block below makes that first
     * access.
     */
    private val inputLazy: Lazy<ValidatedTextInput> = inject(
        noValidationPassword,
    )

    val input: ValidatedTextInput
        get() = inputLazy.value

    init {
        input.addOnChangeListener(inputChangedCallback)
        registerInput(input)
    }

    // The numbers passed to notifyPropertyChanged are generated data binding property ids.
    private fun refreshOnChange() {
        notifyPropertyChanged(156)
    }

    fun setUserName(value: String) {
        userName = value
        notifyPropertyChanged(51)
    }

    fun setPasswordVisible(visible: Boolean) {
        isPasswordVisible = visible
        notifyPropertyChanged(55)
    }

    fun setBiometricEnabled(enabled: Boolean) {
        isBiometricEnabled = enabled
        notifyPropertyChanged(70)
    }

    fun setLoading(loading: Boolean) {
        isLoading = loading
        notifyPropertyChanged(148)
    }

    fun getGreetingText(): String {
        // Both empty and whitespace-only names give just the greeting. For example, with
        // welcomeBack "Welcome back" and userName "Sam" the result is "Welcome back, Sam".
        if (userName.isBlank()) return welcomeBack
        return "$welcomeBack, $userName"
    }

    fun isPasswordVisibleValue(): Boolean = isPasswordVisible

    fun isBiometricEnabledValue(): Boolean = isBiometricEnabled

    fun isLoadingValue(): Boolean = isLoading
}
