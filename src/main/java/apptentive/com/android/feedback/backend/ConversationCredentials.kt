/*
 * Bundles the ids, token and encryption key of one conversation into an immutable value.
 */
package apptentive.com.android.feedback.backend

import androidx.annotation.Keep

@Keep
internal data class ConversationCredentials(
    val id: String,
    val deviceId: String,
    val personId: String,
    val token: String,
    val encryptionKey: String,
)
