package elroro.logging3

class KoinLogger : Logger2, elroro.o00.a
{
    override fun logError(e: Throwable?, message: String, attributes: Map<String, Any>) =
        LogManager.getInstance().logError(e, message, attributes = attributes)

    override fun logWarning(message: String, attributes: Map<String, Any>) =
        LogManager.getInstance().logWarning(message, attributes = attributes)

    override fun logInfo(message: String, attributes: Map<String, Any>) =
        LogManager.getInstance().logInfo(message, attributes = attributes)

    override fun logDebug(message: String, attributes: Map<String, Any>) =
        LogManager.getInstance().logDebug(message, attributes = attributes)

    override fun logErrorWithCause(message: String, cause: Throwable?, attributes: Map<String, Any>)
    {
        if (cause != null)
        {
            LogManager.getInstance().logError(
                t = cause,
                message = message,
                attributes = attributes
            )
        }
    }

    override fun logErrorMessage(message: String, attributes: Map<String, Any>) =
        LogManager.getInstance().logError(message = message, attributes = attributes)
}
