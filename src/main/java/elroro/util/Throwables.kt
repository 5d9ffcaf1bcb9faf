/*
 * Renders a throwable's full printed stack trace as a String.
 */
package elroro.util

import java.io.PrintWriter
import java.io.StringWriter

internal fun Throwable.getStackTraceString(): String {
    return StringWriter().also { writer -> printStackTrace(PrintWriter(writer)) }.toString()
}
