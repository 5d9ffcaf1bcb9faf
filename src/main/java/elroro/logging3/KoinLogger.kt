/*
 * Implements Logger2 by forwarding each call to the singleton returned by the imported
 * LogManager's getInstance(), mapping parameter names onto that API.
 */
package elroro.logging3

import com.bradavel.praia_sdk_android.logging.manager.LogManager
import org.koin.core.component.KoinComponent

class KoinLogger : Logger2, KoinComponent
{
    // The throwable may be null here and is passed through as given.
    override fun logError(e: Throwable?, message: String, attributes: Map<String, Any>) =
        LogManager.getInstance().logError(e, message, attributes = attributes)

    // Warnings take a single string, so non-empty attributes are appended via the map's toString:
    // "Slow" with ms=120 becomes "Slow {ms=120}".
    override fun logWarning(message: String, attributes: Map<String, Any>) =
        LogManager.getInstance().w(if (attributes.isEmpty()) message else "$message $attributes")

    override fun logInfo(message: String, attributes: Map<String, Any>) =
        LogManager.getInstance().logInfo(message, attributes = attributes)

    override fun logDebug(message: String, attributes: Map<String, Any>) =
        LogManager.getInstance().logDebug(message, attributes = attributes)

    override fun logErrorWithCause(message: String, cause: Throwable?, attributes: Map<String, Any>)
    {
        // A null cause selects the call without a throwable, the same one logErrorMessage makes.
        if (cause != null)
        {
            LogManager.getInstance().logError(
                throwable = cause,
                message = message,
                attributes = attributes
            )
        }
        else
        {
            LogManager.getInstance().logError(message = message, attributes = attributes)
        }
    }

    override fun logErrorMessage(message: String, attributes: Map<String, Any>) =
        LogManager.getInstance().logError(message = message, attributes = attributes)
}
