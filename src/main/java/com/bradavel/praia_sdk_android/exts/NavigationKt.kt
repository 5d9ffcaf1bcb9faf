/*
 * Lets a fragment navigate with a nullable argument through its NavController, doing nothing when
 * the argument is null.
 */
package com.bradavel.praia_sdk_android.exts

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.NavDirections

/**
 * Extension function dealing with navigation extracted from views.
 * ex:
 * provider.navigate(provider.action)
 *
 */
internal fun Fragment.navigate(dirs: NavDirections?) {
    if (dirs != null) {
        findNavController().navigate(dirs)
    }
}
