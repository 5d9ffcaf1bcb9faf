/*
 * A screen of a booking flow: when the user asks to go home from it, the host activity first asks
 * for confirmation with getExitMessage (a string resource) if shouldConfirmExit says so.
 */
package com.bradavel.praia_sdk_android.ui.common

import androidx.annotation.StringRes

interface BookingNavigationHost {
    fun shouldConfirmExit(): Boolean

    @StringRes
    fun getExitMessage(): Int
}
