/*
 * Turns a bitmap into a multipart form part named image with the file name card.jpg, compressing
 * it to JPEG at quality 100 entirely in memory.
 */
package org.elroro.exts

import android.graphics.Bitmap
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream

internal fun Bitmap.createMultipartBodyPart(): MultipartBody.Part {
    ByteArrayOutputStream().use {
        this.compress(Bitmap.CompressFormat.JPEG, 100, it)
        val imageBytes = it.toByteArray()
        val requestBody = imageBytes.toRequestBody("image/jpeg".toMediaType())
        return MultipartBody.Part.createFormData("image", "card.jpg", requestBody)
    }
}
