/*
 * Serializes a JSON event to bytes and hands them to the metadata updater, returning its result. A
 * null encoding returns false without writing, and the write is synchronized on this writer, so
 * calls on one instance run one at a time.
 */
package elroro.logging

import com.datadog.android.v2.api.InternalLogger
import com.google.gson.JsonObject
import elroro.batch.EventMetadataUpdater
import elroro.serialization.ByteEncoder
import elroro.serialization.Serializer
import elroro.storage.ElementWriter

internal class JsonEventWriter(
    private val serializer: Serializer<JsonObject>,
    private val internalLogger: InternalLogger
) : ElementWriter<JsonObject> {

    override fun write(writer: EventMetadataUpdater, element: JsonObject): Boolean {
        val bytes = ByteEncoder.encode(serializer, element, internalLogger)
        if (bytes == null) {
            return false
        }
        synchronized(this) {
            return writer.updateMetadata(bytes, null)
        }
    }
}
