/*
 * Returns a File named by a random UUID under the app cache directory; nothing is written to disk.
 */
package elroro.cache

import android.content.Context
import java.io.File
import java.util.UUID

internal object CacheFileFactory {

    fun createCacheFile(context: Context): File {
        val fileName = UUID.randomUUID().toString()
        return File(context.cacheDir, fileName)
    }
}
