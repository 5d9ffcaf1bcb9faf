/*
 * Declares item writing plus a write-context callback receiving an SdkContext and metadata
 * updater.
 */
package elroro.batch

import elroro.sdk.SdkContext

interface DataWriter {
    fun write(item: Any)

    fun withWriteContext(
        forceNewBatch: Boolean = false,
        callback: (SdkContext, EventMetadataUpdater) -> Unit
    )
}
