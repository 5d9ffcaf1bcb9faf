/*
 * Why a biometric prompt ended without success, one case per group of BiometricPrompt error
 * codes; each carries the prompt's error text.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services.biometric

sealed class BiometricError(val errString: String) : Throwable(errString) {
    class LockedOutError(errString: String) : BiometricError(errString)
    class CancelError(errString: String) : BiometricError(errString)
    class FailedFingerPrintError(errString: String) : BiometricError(errString)
    class TimeOut(errString: String) : BiometricError(errString)
    class NoHardwareError(errString: String) : BiometricError(errString)
    class UserMustCreateFingerPrintError(errString: String) : BiometricError(errString)
    class MustEnterPasswordError(errString: String) : BiometricError(errString)
}
