/*
 * Log severities; the module sends both error and fatal to logErrorMessage.
 */
package org.prilenex.messagedeflectionmodule.enums

enum class MessageDeflectionLogLevel {
    debug,
    info,
    warning,
    error,
    fatal
}
