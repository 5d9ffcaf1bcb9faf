/*
 * Declares replacing an event's metadata bytes, reporting the outcome as a Boolean.
 */
package elroro.batch

interface EventMetadataUpdater {
    fun updateMetadata(event: ByteArray, newMetadata: ByteArray): Boolean
}
