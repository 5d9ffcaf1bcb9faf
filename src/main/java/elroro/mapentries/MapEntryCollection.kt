package elroro.mapentries

import elroro.collections.BaseMutableCollection

/** A [BaseMutableCollection] of map entries. */
internal abstract class MapEntryCollection<E : Map.Entry<K, V>, K, V> : BaseMutableCollection<E>() {
    /**
     * contains and remove are final, so subclasses change behaviour through matchesEntry and
     * removeEntry instead.
     */
    final override fun contains(element: E): Boolean {
        return matchesEntry(element)
    }

    final override fun remove(element: E): Boolean {
        return removeEntry(element)
    }

    /**
     * Checks whether a given [entry] matches any entry in this collection.
     */
    abstract fun matchesEntry(entry: Map.Entry<K, V>): Boolean

    /**
     * Removes a given [entry] from this collection.
     */
    abstract fun removeEntry(entry: Map.Entry<*, *>): Boolean
}
