/*
 * Actions out of the welcome screen: the secondary (debug settings) screen, told where it was
 * opened from.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.account.welcome

import android.os.Bundle
import androidx.navigation.NavDirections
import providence.nassau.mobile.providencehealth.R

class WelcomeFragmentDirections private constructor() {
    private data class ActionToSecondaryScreen(val openedFrom: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_secondary_screen

        override fun getArguments(): Bundle = Bundle().apply { putString("openedFrom", openedFrom) }
    }

    companion object {
        fun actionToSecondaryScreen(openedFrom: String): NavDirections = ActionToSecondaryScreen(openedFrom)
    }
}
