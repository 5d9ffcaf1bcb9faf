/*
 * Returns the fragment's arguments Bundle on each call and throws IllegalStateException through
 * error() when the fragment has no arguments.
 */
package org.elroro.services.virtualvisit.video.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(private val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle = fragment.arguments
        ?: error("Fragment $fragment has null arguments")
}
