/*
 * Wraps the AndroidX biometric prompt in an RxJava Completable. observeAuthentication builds the
 * prompt settings from the caller's BiometricPromptInfo. Each subscription then shows a new prompt
 * whose callback completes on success, or fails with a BiometricError chosen from the prompt's
 * error code. The live prompt is kept in a field so cancel can stop it, and the success and error
 * callbacks clear that field. Callbacks arrive on a private single-thread executor, and results
 * are moved to the main thread before they reach subscribers.
 */
package elroro.biometric

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.bradavel.healthapp.mvvm.services.biometeric.errors.BiometricError
import elroro.biometric2.BiometricPromptInfo
import elroro.dialogs.isDeviceSecure
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import org.koin.core.component.KoinComponent
import java.util.concurrent.Executors

class BiometricAuthenticator : KoinComponent {

    /**
     * Set by each authenticate call and replaced if a second subscription starts before the first
     * ends; reset to null on success or error, so cancel only reaches the most recent prompt.
     */
    private var prompt: BiometricPrompt? = null

    /**
     * Every prompt from this instance shares this one thread, so its callbacks run one at a time
     * and never on the main thread.
     */
    private val callbackExecutor = Executors.newSingleThreadExecutor()

    /**
     * Is defined as the device have:
     *   - the biometric feature available
     *   - At least one finger print enrolled
     */
    fun canAuthenticate(): Boolean =
        BiometricManager.from(getKoin().get<Context>()).canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

    fun observeAuthentication(
        activity: FragmentActivity,
        biometricPromptInfo: BiometricPromptInfo
    ): Completable {
        // Built once per observeAuthentication call, so every subscription to the returned
        // Completable reuses the same settings.
        val promptInfo = buildPromptInfo(biometricPromptInfo)

        // Nothing is shown until subscription, and each subscription creates a fresh prompt;
        // observeOn is needed because the emitter is called from the executor thread.
        return Completable.create { emitter ->
            authenticate(activity, promptInfo, emitter)
        }.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
    }

    private fun buildPromptInfo(biometricPromptInfo: BiometricPromptInfo): BiometricPrompt.PromptInfo {
        var promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(biometricPromptInfo.title)
            .also { builder ->
                biometricPromptInfo.subTitle?.let {
                    // Subtitle and description are optional and only set when non-null; the
                    // negative button always gets text, falling back to the platform's "cancel"
                    // string.
                    builder.setSubtitle(it)
                }
            }
            .also { builder ->
                biometricPromptInfo.description?.let {
                    builder.setDescription(it)
                }
            }
            .also { builder ->
                builder.setNegativeButtonText(
                    biometricPromptInfo.negativeButtonText
                        ?: getKoin().get<Context>().getString(android.R.string.cancel)
                )
            }

        getKoin().get<Context>().let {
            if (it.isDeviceSecure()) {
                // With confirmation not required, passive biometrics such as face can finish as
                // soon as they are recognised, without an extra confirm tap.
                promptInfo = promptInfo.setConfirmationRequired(false)
            }
        }

        return promptInfo.build()
    }

    private fun authenticate(
        activity: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
        emitter: CompletableEmitter
    ) {
        // Callbacks run on the executor shared by all prompts, not on the main thread.
        prompt = BiometricPrompt(
            activity,
            callbackExecutor,
            object : BiometricPrompt.AuthenticationCallback() {
                // The field is cleared before emitting so cancel becomes a no-op once the prompt
                // has ended; for example ERROR_TIMEOUT becomes TimeOut, and any code not listed
                // becomes FailedFingerPrintError.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    prompt = null
                    when (errorCode) {
                        // A system cancel, the user dismissing the prompt and the negative button
                        // all map to the same CancelError.
                        BiometricPrompt.ERROR_CANCELED, BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON ->
                            emitter.onError(BiometricError.CancelError(errString = errString.toString()))
                        BiometricPrompt.ERROR_TIMEOUT ->
                            emitter.onError(BiometricError.TimeOut(errString = errString.toString()))
                        BiometricPrompt.ERROR_LOCKOUT ->
                            emitter.onError(BiometricError.LockedOutError(errString = errString.toString()))
                        BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> // Biometric Authentication lock the feature due to too much failed attempt
                            emitter.onError(BiometricError.MustEnterPasswordError(errString = errString.toString()))
                        BiometricPrompt.ERROR_HW_NOT_PRESENT ->
                            emitter.onError(BiometricError.NoHardwareError(errString = errString.toString()))
                        BiometricPrompt.ERROR_NO_BIOMETRICS ->
                            emitter.onError(BiometricError.UserMustCreateFingerPrintError(errString = errString.toString()))
                        else -> emitter.onError(BiometricError.FailedFingerPrintError(errString = errString.toString()))
                    }
                }

                // Only completion is signalled; the AuthenticationResult is not passed on to
                // subscribers.
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    prompt = null
                    emitter.onComplete()
                }
            }
        )
        prompt?.authenticate(promptInfo)
    }

    /**
     * Does nothing when no prompt is pending.
     */
    fun cancel() {
        prompt?.cancelAuthentication()
    }
}
