package elroro.util

import android.content.ComponentName
import elroro.navfragment.DialogNavigation
import elroro.navfragment.FragmentNavigation
import elroro.navruntime.ActivityNavigation

/**
 * With package "com.a", class "Main" gives "com.a.Main". A class already containing a dot is
 * returned unchanged.
 */
internal fun ComponentName.getFullClassName(): String {
    return when {
        packageName.isEmpty() -> className
        className.startsWith("$packageName.") -> className
        className.contains('.') -> className
        else -> "$packageName.$className"
    }
}

internal fun Any.getTargetClassName(): String = when {
    this is FragmentNavigation.Destination -> this.className
    this is DialogNavigation.Destination -> this.className
    // A destination without a component falls back to "Unknown".
    this is ActivityNavigation.Destination -> this.componentName?.getFullClassName() ?: "Unknown"
    this is String -> this
    else -> this.javaClass.canonicalName ?: this.javaClass.simpleName
}
