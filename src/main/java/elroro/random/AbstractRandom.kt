/*
 * Implements Random2 on a java.util.Random that subclasses supply and that is fetched again on
 * every call; bounded ints reduce a full int draw through RandomUtils.modulo.
 */
package elroro.random

internal abstract class AbstractRandom : Random2() {

    protected abstract fun getRandom(): java.util.Random

    override fun nextInt2(): Int = getRandom().nextInt()

    override fun nextIntTo(until: Int): Int {
        return RandomUtils.modulo(getRandom().nextInt(), until)
    }

    override fun nextLong2(): Long = getRandom().nextLong()

    override fun nextDouble2(): Double = getRandom().nextDouble()
}
