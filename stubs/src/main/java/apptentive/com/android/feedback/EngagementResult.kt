// Stand-in for Apptentive (apptentive.com.android.feedback): how engaging an event ended.
package apptentive.com.android.feedback

sealed class EngagementResult {
    data class InteractionShown(val interactionId: String) : EngagementResult()
    data class InteractionNotShown(val description: String) : EngagementResult()
    data class Error(val message: String) : EngagementResult()
    data class Exception(val error: Throwable) : EngagementResult()
}
