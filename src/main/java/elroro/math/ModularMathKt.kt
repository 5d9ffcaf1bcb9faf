package elroro.math

/**
 * Calculates the difference between [a] and [b] modulo [modulus].
 */
fun differenceMod(a: Int, b: Int, modulus: Int): Int {
  // Reducing both operands first keeps the subtraction within (-modulus, modulus); e.g. a=1, b=5,
  // modulus=3 gives 1 - 2 = -1, then 2.
  return floorModInt(floorModInt(a, modulus) - floorModInt(b, modulus), modulus)
}

/**
 * Calculates the difference between [a] and [b] modulo [modulus].
 */
fun differenceModLong(a: Long, b: Long, modulus: Long): Long {
  return floorModLong(floorModLong(a, modulus) - floorModLong(b, modulus), modulus)
}

/**
 * Calculates the final element of the progression defined by [start], [end] and [step],
 * where [end] is modified by difference modulo [step].
 */
fun progressionLastInt(start: Int, end: Int, step: Int): Int {
  return when {
    // An empty range returns end unchanged; e.g. start=1, end=9, step=3 gives 9 - 2 = 7, the last
    // of 1, 4, 7.
    step > 0 -> if (start >= end) end else end - differenceMod(end, start, step)
    // Passing -step keeps the modulus positive.
    step < 0 -> if (start <= end) end else end + differenceMod(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
  }
}

/**
 * Calculates the final element of the progression defined by [start], [end] and [step],
 * where [end] is modified by difference modulo [step].
 */
fun progressionLastLong(start: Long, end: Long, step: Long): Long {
  return when {
    step > 0 -> if (start >= end) end else end - differenceModLong(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModLong(start, end, -step)
    else -> throw IllegalArgumentException("Step is zero.")
  }
}

fun floorModInt(x: Int, y: Int): Int {
  // Kotlin % keeps the dividend's sign: -7 % 3 is -1, shifted to 2; y of zero throws
  // ArithmeticException.
  val mod = x % y
  // a negative remainder is shifted up by the divisor
  return if (mod < 0) mod + y else mod
}

/**
 * Calculates the remainder of [x] divided by [y]; a negative remainder is shifted up by [y].
 */
fun floorModLong(x: Long, y: Long): Long {
  val mod = x % y
  // a negative remainder is shifted up by the divisor
  return if (mod < 0L) mod + y else mod
}
