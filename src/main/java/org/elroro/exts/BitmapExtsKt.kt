package org.elroro.exts

import android.graphics.Bitmap
import elroro.zu.b0
import elroro.zu.x
import elroro.zu.y
import java.io.ByteArrayOutputStream

internal fun Bitmap.createMultipartBodyPart(): y.c {
    ByteArrayOutputStream().use {
        // Quality 100 keeps full detail at the cost of size, and the whole encoded image is held
        // in memory before upload.
        this.compress(Bitmap.CompressFormat.JPEG, 100, it)
        val imageBytes = it.toByteArray()
        val requestBody = b0.a.i(imageBytes, x.e.b("image/jpeg"))
        return y.c.c.b("image", "card.jpg", requestBody)
    }
}
