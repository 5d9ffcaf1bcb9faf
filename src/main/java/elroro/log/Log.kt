/*
 * Writes a value to the Android info log, only when debug logging is enabled.
 */
package elroro.log

import android.util.Log
import elroro.imagecompress.debug.DebugFlags

fun log(any: Any?) {
    if (DebugFlags.isEnabled()) {
        Log.i("flutter_image_compress", any?.toString() ?: "null")
    }
}
