/*
 * Wraps AndroidX BiometricPrompt in an RxJava Completable. authenticate builds the PromptInfo from
 * a BiometricPromptInfo, and on subscription showPrompt creates and shows a prompt. The prompt's
 * callback completes the Completable on success or fails it with a BiometricError on error. The
 * live prompt is kept in biometricPrompt so cancelPrompt can dismiss it, and each terminal
 * callback clears that reference. inProgress is a separate flag that callers set and observe;
 * nothing in the authentication path changes it.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services.biometric

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import com.bradavel.praia_sdk_android.exts.isDeviceSecure
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.CompletableEmitter
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BiometricAuthenticator {
    /**
     * Starts as true, so collectors of getInProgressFlow see in-progress until setInProgress(false)
     * is called.
     */
    private val inProgress = MutableStateFlow(true)
    fun getInProgressFlow(): StateFlow<Boolean> = inProgress

    /**
     * Holds only the prompt being shown: it is null before the first showPrompt and again after a
     * success or error callback.
     */
    private var biometricPrompt: BiometricPrompt? = null

    private val callbackExecutor = Executors.newSingleThreadExecutor()

    fun setInProgress(progress: Boolean) {
        inProgress.value = progress
    }

    /**
     * Cancels the active biometric prompt, if any.
     */
    fun cancelPrompt() {
        biometricPrompt?.cancelAuthentication()
    }

    /**
     * Title is always set. Subtitle, description and negative button text are applied only when
     * they are non-null, and one more builder call is applied only when the device reports itself
     * secure.
     */
    fun buildPromptInfo(
        context: FragmentActivity,
        biometricPromptInfo: BiometricPromptInfo,
    ): BiometricPrompt.PromptInfo {
        val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
            .setTitle(biometricPromptInfo.title)
            .apply { biometricPromptInfo.subTitle?.let { setSubtitle(it) } }
            .apply { biometricPromptInfo.description?.let { setDescription(it) } }
            .apply { biometricPromptInfo.negativeButtonText?.let { setNegativeButtonText(it) } }
            .apply {
                if (context.isDeviceSecure) setConfirmationRequired(false)
            }

        return promptInfoBuilder.build()
    }

    fun authenticate(
        activity: FragmentActivity,
        biometricPromptInfo: BiometricPromptInfo,
    ): Completable {
        // PromptInfo is built once, when authenticate is called rather than at subscription, so
        // every subscription to the returned Completable reuses the same info.
        val promptInfo = buildPromptInfo(activity, biometricPromptInfo)

        // Each subscription runs showPrompt, and subscribeOn the main thread makes the prompt get
        // created and shown there.
        return Completable
            .create {
                showPrompt(
                    context = activity,
                    promptInfo = promptInfo,
                    continuation = it,
                )
            }.subscribeOn(AndroidSchedulers.mainThread())
    }

    fun canAuthenticate(context: Context): Boolean {
        val biometricManager = BiometricManager.from(context)
        // Only BIOMETRIC_SUCCESS counts, so any other status, such as no hardware or nothing
        // enrolled, yields false.
        return biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
    }

    private fun showPrompt(
        context: FragmentActivity,
        promptInfo: BiometricPrompt.PromptInfo,
        continuation: CompletableEmitter,
    ) {
        // A single-thread executor shared by all prompts delivers the callbacks, so the emitter is
        // signalled from that thread, not the main thread. onAuthenticationFailed is not
        // overridden, so a rejected attempt leaves the Completable pending until a success or an
        // error ends it.
        val prompt = BiometricPrompt(
            context,
            callbackExecutor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(
                    errorCode: Int,
                    errorChar: CharSequence,
                ) {
                    super.onAuthenticationError(errorCode, errorChar)
                    biometricPrompt = null
                    // Canceled, user-canceled and negative-button all become CancelError, while
                    // ERROR_UNABLE_TO_PROCESS and any code not listed fall back to
                    // FailedFingerPrintError.
                    val biometricError: BiometricError =
                        when (errorCode) {
                            BiometricPrompt.ERROR_LOCKOUT ->
                                BiometricError.LockedOutError(
                                    errorChar.toString(),
                                )

                            BiometricPrompt.ERROR_CANCELED ->
                                BiometricError.CancelError(
                                    errorChar.toString(),
                                )

                            BiometricPrompt.ERROR_UNABLE_TO_PROCESS ->
                                BiometricError.FailedFingerPrintError(
                                    errorChar.toString(),
                                )

                            BiometricPrompt.ERROR_TIMEOUT ->
                                BiometricError.TimeOut(
                                    errorChar.toString(),
                                )

                            BiometricPrompt.ERROR_USER_CANCELED ->
                                BiometricError.CancelError(
                                    errorChar.toString(),
                                )

                            BiometricPrompt.ERROR_HW_NOT_PRESENT ->
                                BiometricError.NoHardwareError(
                                    errorChar.toString(),
                                )

                            BiometricPrompt.ERROR_NO_BIOMETRICS -> {
                                BiometricError.UserMustCreateFingerPrintError(
                                    errorChar.toString(),
                                )
                            }

                            BiometricPrompt.ERROR_LOCKOUT_PERMANENT ->
                                BiometricError.MustEnterPasswordError(
                                    errorChar.toString(),
                                )

                            BiometricPrompt.ERROR_NEGATIVE_BUTTON ->
                                BiometricError.CancelError(errorChar.toString())

                            else ->
                                BiometricError.FailedFingerPrintError(
                                    errorChar.toString(),
                                )
                        }
                    continuation.onError(biometricError)
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    biometricPrompt = null
                    continuation.onComplete()
                }
            },
        )
        // Stored before authenticate so that cancelPrompt can reach the prompt while it is
        // showing.
        biometricPrompt = prompt
        prompt.authenticate(promptInfo)
    }
}
