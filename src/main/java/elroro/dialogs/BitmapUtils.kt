package elroro.dialogs

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import androidx.core.content.ContextCompat
import org.elroro.R

/**
 * Returns a mutable copy of this Bitmap with [text] drawn centered on it.
 *
 * [textSize] is the requested size of the text, scaled by the display density.
 */
fun Bitmap.drawCenteredText(context: Context, text: String, textSize: Int): Bitmap {
    // A null config falls back to ARGB_8888, and the copy is mutable so the canvas can draw on it.
    val bitmap = copy(config ?: Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(bitmap)
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
        // The size is in density-independent units, so 14 at density 3.0 gives 42px.
        this.textSize = textSize * context.resources.displayMetrics.density
    }
    val bounds = Rect()
    paint.getTextBounds(text, 0, text.length, bounds)
    // Subtracting bounds.left removes the glyphs' side bearing so the ink box is centered.
    val startX = ((width / 2f) - (bounds.width() / 2f)) - bounds.left
    // Example: height 100, bounds height 20 and top -18 give 50 - 10 + 18 = 58.
    val startY = ((height / 2f) - (bounds.height() / 2f)) - bounds.top
    canvas.drawText(text, startX, startY, paint)
    return bitmap
}

/**
 * Returns a mutable copy of this Bitmap with the original drawn over it, tinted with the given color.
 */
fun Bitmap.tint(color: Int): Bitmap {
    val bitmap = copy(config ?: Bitmap.Config.ARGB_8888, true)
    val canvas = Canvas(bitmap)
    val paint = Paint()
    // SRC_IN gives each pixel the tint color with that pixel's alpha. Translucent areas blend with
    // the original copy underneath.
    paint.colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, 0f, 0f, paint)
    return bitmap
}
