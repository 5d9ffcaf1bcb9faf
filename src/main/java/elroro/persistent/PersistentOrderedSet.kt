/*
 * Keeps elements in insertion order. The map pairs each element with its PersistentLinks, forming
 * a doubly linked chain from firstElement to lastElement that PersistentSetIterator walks. add and
 * remove return this when nothing changes, and otherwise a new PersistentOrderedSet built on a new
 * map. add links the element after lastElement; remove rewires the removed element's neighbours
 * and moves an end when it was first or last.
 */
package elroro.persistent

import elroro.o0.g
import elroro.q0.d
import elroro.s0.c

internal class PersistentOrderedSet<E>(
    private val firstElement: Any?,
    private val lastElement: Any?,
    private val hashMap: d<E, PersistentLinks>,
) : AbstractSet<E>(), g<E> {

    override val size: Int
        get() = hashMap.size

    override fun add(element: E): g<E> {
        if (hashMap.containsKey(element)) {
            return this
        }

        // An empty set has no last element to link from, so the first element becomes both ends
        // with default links.
        if (isEmpty()) {
            return PersistentOrderedSet(
                firstElement = element,
                lastElement = element,
                hashMap = hashMap.t(element, PersistentLinks())
            )
        }

        // Example: adding C to [A, B] sets B.next = C and C.previous = B, and C becomes
        // lastElement while firstElement stays A.
        return PersistentOrderedSet(
            firstElement = firstElement,
            lastElement = element,
            hashMap = hashMap.t(
                lastElement as E,
                hashMap[lastElement]!!.withNext(next = element)
            ).t(element, PersistentLinks(previous = lastElement))
        )
    }

    override fun contains(element: E): Boolean = hashMap.containsKey(element)

    override fun iterator(): Iterator<E> = PersistentSetIterator(firstElement, hashMap)

    override fun remove(element: E): g<E> {
        val links: PersistentLinks = hashMap[element] ?: return this
        var newHashMap = hashMap.u(element)
        if (links.hasPrevious()) {
            val previousLinks = newHashMap[links.previous]!!
            newHashMap = newHashMap.t(
                links.previous as E,
                previousLinks.withNext(next = links.next)
            )
        }
        if (links.hasNext()) {
            val nextLinks = newHashMap[links.next]!!
            newHashMap = newHashMap.t(
                links.next as E,
                nextLinks.withPrevious(previous = links.previous)
            )
        }

        // Example: removing A from [A, B, C] finds no previous link on A, so B becomes
        // firstElement and takes over A's previous value.
        val newFirstElement =
            if (links.hasPrevious()) {
                firstElement
            } else {
                links.next
            }

        val newLastElement =
            if (links.hasNext()) {
                lastElement
            } else {
                links.previous
            }

        return PersistentOrderedSet(
            firstElement = newFirstElement,
            lastElement = newLastElement,
            hashMap = newHashMap
        )
    }

    companion object {
        private val EMPTY: PersistentOrderedSet<Any?> = PersistentOrderedSet(lastElement = c.a, firstElement = c.a, hashMap = d.a())

        @Suppress("UNCHECKED_CAST")
        fun <E> empty(): g<E> = EMPTY as g<E>
    }
}
