/*
 * Two-constant enum that tags where an input value came from.
 */
package com.bradavel.dna.core.util

enum class InputSource {
    Manual,
    MyChart
}
