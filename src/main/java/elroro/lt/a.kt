@file:JvmName("a")

package elroro.lt

/**
 * Compares two nullable values, ordering null before any non-null value.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Comparable<*>> a(a: T?, b: T?): Int {
    return when {
        // The identity check runs first, so two nulls compare equal and return 0.
        a === b -> 0
        a == null -> -1
        b == null -> 1
        else -> (a as Comparable<Any?>).compareTo(b)
    }
}

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>> b(): Comparator<T> = b as Comparator<T>
