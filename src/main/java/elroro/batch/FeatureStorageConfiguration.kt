/*
 * Bundles item size, per-batch item count, batch size and threshold limits.
 */
package elroro.batch

data class FeatureStorageConfiguration(
    val maxItemSize: Long,
    val maxItemsPerBatch: Int,
    val maxBatchSize: Long,
    val oldBatchThreshold: Long
)
