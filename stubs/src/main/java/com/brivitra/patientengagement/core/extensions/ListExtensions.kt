// Stand-in for the patient-portal SDK: its list helpers.
package com.brivitra.patientengagement.core.extensions

/** Keeps only the last element. */
fun <T> MutableList<T>.removeAllButLast() {
    if (size > 1) subList(0, size - 1).clear()
}
