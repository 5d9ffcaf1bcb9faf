/*
 * Holds the current JSON element writer: it is an EmptySource until load swaps in a new
 * JsonEventWriter, and reset swaps it back. The loaded flag tracks which one is in place.
 */
package elroro.profile

import com.google.gson.JsonObject
import elroro.api.ApiClient
import elroro.logging.JsonEventWriter
import elroro.source.ElementWriter
import elroro.source.EmptySource
import elroro.util.Environment2
import java.util.concurrent.atomic.AtomicBoolean

internal class JsonSourceHolder {

    private var source: ElementWriter<JsonObject> = EmptySource()
    val loaded = AtomicBoolean(false)

    fun sourceFactory(): ElementWriter<JsonObject> = JsonEventWriter(ApiClient(), Environment2.current())

    fun getSource(): ElementWriter<JsonObject> = source

    fun load() {
        source = sourceFactory()
        loaded.set(true)
    }

    fun reset() {
        source = EmptySource()
        loaded.set(false)
    }
}
