/*
 * Process-wide registry mapping each encoder's type to it; registering a type again replaces the
 * earlier encoder, and unknown types return null.
 */
package elroro.handlers

import android.util.SparseArray
import elroro.image.ImageEncoder

object HandlerRegistry {

    private val handlers = SparseArray<ImageEncoder>()

    fun getHandler(type: Int): ImageEncoder? {
        return handlers[type]
    }

    fun register(handler: ImageEncoder) {
        handlers.append(handler.type, handler)
    }
}
