/*
 * Stores one element's previous and next neighbours as immutable values. withNext and withPrevious
 * return changed copies, and a neighbour identical to c.a makes hasNext or hasPrevious false.
 */
package elroro.persistent

import elroro.s0.c

/**
 * Contains linked list references to next and previous elements.
 */
internal class PersistentLinks(val previous: Any?, val next: Any?) {

    constructor() : this(c.a, c.a)

    constructor(previous: Any?) : this(previous, c.a)

    fun hasNext(): Boolean = next !== c.a

    fun hasPrevious(): Boolean = previous !== c.a

    fun withNext(next: Any?): PersistentLinks = PersistentLinks(previous, next)

    fun withPrevious(previous: Any?): PersistentLinks = PersistentLinks(previous, next)

}
