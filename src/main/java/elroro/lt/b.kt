/*
 * Natural-order comparator whose reversed() returns the reverse-order object c.
 */
package elroro.lt

internal object b : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any?>> = c
}
