package elroro.imagesize

import elroro.metadata.MetadataReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException

// Reads an int value with MetadataReader from raw bytes or from a file
object StreamIntReader {
    /**
     * Propagates any failure from MetadataReader to the caller.
     */
    @Throws(IOException::class)
    fun parseBytes(bytes: ByteArray): Int {
        val data = ByteArrayInputStream(bytes)
        val decoder = MetadataReader(data)
        return decoder.readInt()
    }

    /**
     * Returns 0 on any exception, so a failed read looks the same as a stored 0.
     */
    fun parseFile(file: File): Int {
        return try {
            val decoder = MetadataReader(file.absolutePath)
            decoder.readInt()
        } catch (e: Exception) {
            0
        }
    }

    // Safe version that also catches Runtime Exceptions
    fun parseBytesSafe(bytes: ByteArray): Int {
        // Any exception, including runtime ones, becomes 0.
        return try {
            parseBytes(bytes)
        } catch (e: Exception) {
            0
        }

    }
}
