/*
 * Derives a class name string from navigation destinations, component names or any other object.
 */
package elroro.util

import android.content.ComponentName
import androidx.navigation.ActivityNavigator
import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Qualifies a bare class name: package "com.app" with "Main" gives "com.app.Main", while
 * "com.app.Main" or an empty package returns className unchanged.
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
    this is FragmentNavigator.Destination -> this.className
    this is DialogFragmentNavigator.Destination -> this.className
    // An activity destination without a component yields "Unknown".
    this is ActivityNavigator.Destination -> this.component?.getFullClassName() ?: "Unknown"
    this is String -> this
    else -> this.javaClass.canonicalName ?: this.javaClass.simpleName
}
