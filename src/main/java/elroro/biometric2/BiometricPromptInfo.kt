package elroro.biometric2

/**
 * Information that's displayed in the [BiometricPrompt] dialog.
 *
 * @property title Required. Title of the prompt.
 * @property subTitle Optional. The sub-title of the prompt. This field can be omitted entirely by passing null.
 * @property description Optional. A brief description of the authentication.
 * @property negativeButtonText Optional. Text of the negative button.
 */
data class BiometricPromptInfo(
  val title: String,
  val subTitle: String? = null,
  val description: String? = null,
  val negativeButtonText: String? = null
)
