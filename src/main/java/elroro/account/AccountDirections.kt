/*
 * Builds navigation directions for the account screens: one to the welcome fragment carrying a
 * showECV flag in its argument bundle, and one to the change-password fragment with no arguments.
 */
package elroro.account

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import providence.nassau.mobile.providencehealth.R

class AccountDirections private constructor() {
        data class ToWelcomeFragment(
            val showECV: Boolean = false
        ) : NavDirections {
            override val actionId = R.id.toWelcomeFragment
            override val arguments: Bundle
                get() = Bundle().apply {
                    // The bundle is built anew on every read of arguments and stores the flag
                    // under the key "showECV".
                    putBoolean("showECV", showECV)
                }
        }

        companion object {
            fun toWelcomeFragment(
                showECV: Boolean = false
            ) = ToWelcomeFragment(showECV)

            fun toChangePasswordFragment() = ActionOnlyNavDirections(R.id.toChangePasswordFragment)
        }
    }
