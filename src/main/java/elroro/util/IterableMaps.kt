/*
 * Collection helpers and a shared sentinel object.
 */
package elroro.util

/**
 * Keeps insertion order, and a duplicate key takes the later value.
 */
internal fun <K, V> Iterable<Pair<K, V>>.toLinkedHashMap(): Map<K, V> {
    val destination = LinkedHashMap<K, V>()
    toMap(destination)
    return destination
}

// Shared sentinel object
internal val emptyMarker = Any()
