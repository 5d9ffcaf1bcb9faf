/*
 * Produces modified copies of a bitmap, either with centered white text painted on it or tinted a
 * single color, leaving the receiver untouched.
 */
package com.bradavel.praia_sdk_android.exts

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.bradavel.praia_sdk_android.R

internal fun Bitmap.drawText(context: Context, text: String, textSize: Int = 12): Bitmap {
    // A mutable copy is needed to draw on; a null config falls back to ARGB_8888.
    val copiedBitmap = copy(config ?: Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(copiedBitmap).apply {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.white)
            // Size is in dp, so 12 on a density-2 screen gives 24 px.
            setTextSize(textSize * context.resources.displayMetrics.density)
        }

        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        // Centers the text box horizontally: width 100, text width 40 and left 2 give x = 50 - 20
        // - 2 = 28.
        val x = this@drawText.width.div(2f) - bounds.width().div(2f) - bounds.left
        val y = this@drawText.height.div(2f) - bounds.height().div(2f) - bounds.top

        drawText(text, x, y, paint)
    }

    return copiedBitmap
}

internal fun Bitmap.tint(@ColorInt color: Int): Bitmap {
    val copiedBitmap = copy(config ?: Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(copiedBitmap).apply {
        drawBitmap(
            this@tint,
            0.0f,
            0.0f,
            Paint().apply {
                // SRC_IN keeps each pixel's alpha but replaces its color with the tint.
                colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
            }
        )
    }

    return copiedBitmap
}
