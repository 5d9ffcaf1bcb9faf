/*
 * Walks the linked chain from a starting element, following each element's PersistentLinks.next
 * and returning elements in chain order.
 */
package elroro.persistent

import java.util.ConcurrentModificationException
import java.util.NoSuchElementException

internal open class PersistentSetIterator<E>(
    private var nextElement: Any?,
    private val map: Map<E, PersistentLinks>
) : Iterator<E> {

    private var index: Int = 0

    private fun ensureHasNext() {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
    }

    /**
     * Stops after map.size elements instead of testing for an end value, so the last element's
     * next value is never returned.
     */
    override fun hasNext(): Boolean = index < map.size

    @Suppress("UNCHECKED_CAST")
    override fun next(): E {
        ensureHasNext()

        val currentElement = nextElement as E
        // If an element is no longer found in the map, the chain cannot continue, so the iterator
        // throws instead of returning it.
        index++
        nextElement =
            (map[currentElement]
                ?: throw ConcurrentModificationException(
                    "Hash code of an element ($currentElement) has changed after it was added to the persistent set."
                )).next

        return currentElement
    }
}
