/*
 * A screen of a booking flow: when the user asks to go home from it, the host activity first asks
 * for confirmation with getExitMessage (a string resource) if shouldConfirmExit says so. The
 * account screens give the same two answers under their own names (confirmsNavigationToHome,
 * navigationToHomeConfirmationMessage).
 */
package com.bradavel.praia_sdk_android.ui.common

import androidx.annotation.StringRes

interface BookingNavigationHost {
    fun shouldConfirmExit(): Boolean = confirmsNavigationToHome()

    @StringRes
    fun getExitMessage(): Int = navigationToHomeConfirmationMessage()

    fun confirmsNavigationToHome(): Boolean = false

    @StringRes
    fun navigationToHomeConfirmationMessage(): Int = 0
}
