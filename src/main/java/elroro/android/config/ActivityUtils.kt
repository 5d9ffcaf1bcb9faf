/*
 * Helpers for activity configuration: reading the first locale of a Configuration on any API
 * level, checking the running SDK level, and setting an activity's title from the label declared
 * for its component.
 */
package elroro.android.config

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import java.util.Locale

/** In versions of the platform prior to [android.os.Build.VERSION_CODES.N], only one [Locale] can be used at once. */
@Suppress("DEPRECATION")
inline val Configuration.primaryLocale: Locale
    get() = if (isAtLeastSdk(24))
        locales[0]
    else
        locale

fun isAtLeastSdk(versionCode: Int) = Build.VERSION.SDK_INT >= versionCode

fun Activity.applyActivityLabel() {
    try {
        @Suppress("DEPRECATION")
        val labelResId = packageManager
            .getActivityInfo(componentName, PackageManager.GET_META_DATA)
            .labelRes

        // A labelRes of 0 means the component declares no label resource, so the current title is
        // kept.
        if (labelResId != 0)
            setTitle(labelResId)
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
}
