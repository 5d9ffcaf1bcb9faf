/*
 * Reads a raw resource as UTF-8 text, and closes both the stream and the reader once the text is
 * read.
 */
package com.bradavel.praia_sdk_android.featureflag.exts

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader

fun Context.readFromRaw(rawID: Int): String {
    return this.resources.openRawResource(rawID).use { inputStream ->
        BufferedReader(InputStreamReader(inputStream, "UTF-8")).use {
            it.readText()
        }
    }
}
