/*
 * Holds optional application, session and view identifiers, each defaulting to null.
 */
package elroro.context

data class DatadogRumContext(
    val applicationId: String? = null,
    val sessionId: String? = null,
    val viewId: String? = null
)
