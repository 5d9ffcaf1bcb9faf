/*
 * Abstract random source: subclasses supply raw int, long and double draws, and the base class
 * derives bounded doubles and longs from them. The companion Default forwards every call to a
 * platform implementation. When serialized, Default is replaced by a marker object that resolves
 * back to Default, so deserializing keeps the single instance.
 */
package elroro.random

import elroro.math.IMPLEMENTATIONS
import java.io.Serializable

abstract class Random2 {
    companion object Default : Random2(), Serializable {
        private val platformRandom: Random2 = IMPLEMENTATIONS.defaultPlatformRandom()

        private object SerializedDefault : Serializable {
            private fun readResolve(): Any = Default
        }

        private fun writeReplace(): Any = SerializedDefault

        override fun nextIntTo(bound: Int): Int = platformRandom.nextIntTo(bound)
        override fun nextDouble2(): Double = platformRandom.nextDouble2()
        override fun nextDoubleTo(until: Double): Double = platformRandom.nextDoubleTo(until)
        override fun nextDoubleFromTo(from: Double, until: Double): Double =
            platformRandom.nextDoubleFromTo(from, until)

        override fun nextInt2(): Int = platformRandom.nextInt2()
        override fun nextLong2(): Long = platformRandom.nextLong2()
        override fun nextLongFromTo(from: Long, until: Long): Long =
            platformRandom.nextLongFromTo(from, until)
    }

    abstract fun nextIntTo(until: Int): Int

    abstract fun nextDouble2(): Double

    open fun nextDoubleTo(until: Double) =
        nextDoubleFromTo(0.0, until)

    open fun nextDoubleFromTo(from: Double, until: Double): Double {
        RandomUtils.checkRange(from, until)
        val size = until - from
        // Example: from = -Double.MAX_VALUE, until = Double.MAX_VALUE makes until - from infinite,
        // but until/2 - from/2 equals MAX_VALUE, so each half stays finite and their sum lies
        // within the range.
        val result = if (size.isInfinite() && from.isFinite() && until.isFinite()) {
            // the span overflows a double: scale each half separately
            val half = nextDouble2() * (until / 2 - from / 2)
            from + half + half
        } else {
            from + nextDouble2() * size
        }

        // Rounding in from + r * size can reach until even though r < 1, so such results become
        // the largest double below until, which keeps the upper bound exclusive.
        return if (result >= until) Math.nextAfter(until, Double.NEGATIVE_INFINITY) else result
    }

    abstract fun nextInt2(): Int

    abstract fun nextLong2(): Long

    open fun nextLongFromTo(from: Long, until: Long): Long {
        RandomUtils.checkRange(from, until)

        val n = until - from
        var i: Long
        var j: Long

        if (n > 0) {
            // -n and n keeps only the lowest set bit, so it equals n only for powers of two; for
            // example, -8 and 8 = 8.
            if (-n and n == n) {
                // n is a power of two: take the bits from its low or high 32-bit half
                val low = n.toInt()
                val high = (n ushr 32).toInt()

                // A power below 2^32 masks an int with n - 1. Exactly 2^32 uses all 32 bits
                // unsigned. Larger powers draw the high word below high and add 32 random low
                // bits.
                j = if (low != 0) {
                    nextInt2().toLong() and (n - 1)
                } else if (high == 1) {
                    nextInt2().toLong() and 0xFFFFFFFFL
                } else {
                    (nextIntTo(high).toLong() shl 32) + (nextInt2().toLong() and 0xFFFFFFFFL)
                }
            } else {
                // reject draws from the incomplete last block so the result stays uniform
                do {
                    // ushr 1 makes i non-negative. The loop test overflows negative when i falls
                    // in the final partial block of n values, and that draw is retried.
                    i = nextLong2() ushr 1
                    j = i % n
                } while (i - j + (n - 1) < 0L)
            }

            return from + j
        }

        // This is reached when until - from overflows to a non-positive value, so full longs are
        // drawn until one falls inside [from, until).
        do {
            i = nextLong2()

            val inside = from <= i && i < until
        } while (!inside)

        return i
    }
}
