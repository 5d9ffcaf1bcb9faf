/*
 * Builds the navigation action to the welcome screen, carrying a showECV flag that defaults to
 * false; callers get one through the companion factory.
 */
package com.bradavel.healthapp.mvvm.ui.debug

import android.os.Bundle
import androidx.navigation.NavDirections
import providence.nassau.mobile.providencehealth.R

class DebugDirections private constructor() {
    data class ToWelcomeFragment(val showECV: Boolean = false) : NavDirections {
        override val actionId: Int = R.id.toWelcomeFragment
        override val arguments: Bundle
            get() = Bundle().apply {
                // The key is the property name, showECV, which the destination must read back.
                putBoolean(::showECV.name, showECV)
            }
    }
    companion object {
        fun toWelcomeFragment(showECV: Boolean = false): NavDirections = ToWelcomeFragment(showECV)
    }
}
