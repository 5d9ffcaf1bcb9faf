/*
 * Wraps an optional RUM context that defaults to null, so callers must handle absence.
 */
package elroro.context

data class DatadogContext(val rum: DatadogRumContext? = null)
