/*
 * The prompt texts are the older version's BiometricPromptInfo (title, subTitle, description,
 * negative button text).
 */
package providence.nassau.mobile.swedishhealth.mvvm.services.biometric

typealias BiometricPromptInfo = elroro.biometric2.BiometricPromptInfo
