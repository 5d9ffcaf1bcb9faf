/*
 * Reads a whole asset file as text, returning null if opening or reading throws.
 */
package org.prilenex.featureflag.ext

import android.content.Context

fun Context.readFromAssets(fileName: String): String? {
    return try {
        assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (ex: Exception) {
        null
    }
}
