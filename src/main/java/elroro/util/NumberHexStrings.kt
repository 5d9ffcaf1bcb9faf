/*
 * Number conversions: percent to fraction, and base-16 strings.
 */
package elroro.util

import java.math.BigInteger

/**
 * Divides by 100, so 50f becomes 0.5.
 */
internal fun Float.percentToFraction(): Double = toDouble() / 100L

internal fun Int.intToHexString(): String = toString(radix = 16)

internal fun Long.longToHexString(): String = toString(radix = 16)

internal fun BigInteger.bigIntegerToHexString(): String = toLong().longToHexString()
