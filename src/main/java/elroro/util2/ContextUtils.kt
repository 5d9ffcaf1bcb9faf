/*
 * Context helpers for autofill status and for text read from assets or raw resources.
 */
package elroro.util2

import android.content.Context
import android.os.Build
import android.view.autofill.AutofillManager
import java.io.BufferedReader
import java.io.InputStreamReader

fun Context.isAutofillEnabled(): Boolean {
    // AutofillManager exists only from API 26 (O), so older devices report false, as does a
    // missing service.
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
        return false
    }
    return this.getSystemService(AutofillManager::class.java)?.isEnabled == true
}

fun Context.readAssetText(fileName: String): String? {
    return try {
        assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        null
    }
}

fun Context.readRawText(resourceId: Int): String {
    return resources.openRawResource(resourceId).use { stream ->
        BufferedReader(InputStreamReader(stream, "UTF-8")).use { it.readText() }
    }
}
