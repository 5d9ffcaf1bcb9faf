package org.elroro.exts

import android.os.Build

/**
 * Whether the device runs Android 12 (API 31) or higher.
 */
fun isAndroid12OrHigher() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
