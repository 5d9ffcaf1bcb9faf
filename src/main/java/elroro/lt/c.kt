/*
 * Reverse natural-order comparator whose reversed() hands back the natural-order object b.
 */
package elroro.lt

internal object c : Comparator<Comparable<Any?>> {
    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any?>> = b
}
