/*
 * Holds mutable logger settings, built either from explicit values or from a decoded string-keyed
 * map.
 */
package elroro.logging2

internal data class LoggingConfiguration(
    var sendNetworkInfo: Boolean,
    var printLogsToConsole: Boolean,
    var sendLogsToDatadog: Boolean,
    var bundleWithRum: Boolean,
    var loggerName: String?
) {
    /**
     * Missing or wrongly typed entries fall back to defaults: sendNetworkInfo and
     * printLogsToConsole become false, sendLogsToDatadog and bundleWithRum become true, and a
     * non-String loggerName becomes null.
     */
    constructor(encoded: Map<String, Any?>) : this(
        sendNetworkInfo = encoded["sendNetworkInfo"] as? Boolean ?: false,
        printLogsToConsole = encoded["printLogsToConsole"] as? Boolean ?: false,
        sendLogsToDatadog = encoded["sendLogsToDatadog"] as? Boolean ?: true,
        bundleWithRum = encoded["bundleWithRum"] as? Boolean ?: true,
        loggerName = encoded["loggerName"] as? String
    )
}
