/*
 * Level-based logging contract taking a message and attribute map; logWarning and logDebug require
 * attributes while the other methods default them to empty.
 */
package elroro.logging3

interface Logger2
{
    fun logError(e: Throwable?, message: String, attributes: Map<String, Any> = emptyMap())
    fun logWarning(message: String, attributes: Map<String, Any>)
    fun logInfo(message: String, attributes: Map<String, Any> = emptyMap())
    fun logDebug(message: String, attributes: Map<String, Any>)
    fun logErrorWithCause(message: String, cause: Throwable? = null, attributes: Map<String, Any> = emptyMap())
    fun logErrorMessage(message: String, attributes: Map<String, Any> = emptyMap())
}
