/*
 * Encodes an image, given as a file path or raw bytes, into an output stream. Both methods share
 * the same sizing, format, quality and sampling parameters and may throw IOException. type is an
 * integer identifying the encoder.
 */
package elroro.image

import android.content.Context

import java.io.IOException
import java.io.OutputStream

interface ImageEncoder {

    val type: Int

    /**
     * Only the path form takes maxAttempts.
     */
    @Throws(IOException::class)
    fun encodePath(
        context: Context,
        path: String,
        output: OutputStream,
        desiredWidth: Int,
        desiredHeight: Int,
        mimeType: Int,
        quality: Int,
        allowDownscale: Boolean,
        sampleSize: Int,
        maxAttempts: Int
    )

    @Throws(IOException::class)
    fun encodeBytes(
        context: Context,
        bytes: ByteArray,
        output: OutputStream,
        desiredWidth: Int,
        desiredHeight: Int,
        mimeType: Int,
        quality: Int,
        allowDownscale: Boolean,
        sampleSize: Int
    )
}
