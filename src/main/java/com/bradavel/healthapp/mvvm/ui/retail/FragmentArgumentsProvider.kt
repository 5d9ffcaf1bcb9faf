/*
 * Hands out the fragment's arguments Bundle and throws IllegalStateException when the fragment has
 * none.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(
  private val fragment: Fragment
) : Function0<Bundle> {
  override fun invoke(): Bundle = fragment.arguments
    ?: throw IllegalStateException("Fragment $fragment has null arguments")
}
