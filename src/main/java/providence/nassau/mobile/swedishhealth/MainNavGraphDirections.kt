/*
 * Global actions of main_nav_graph, the graph MainActivity's nav host starts in. Welcome, lock and
 * dashboard replace the whole back stack; the others push their screen.
 */
package providence.nassau.mobile.swedishhealth

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import providence.nassau.mobile.providencehealth.R

/**
 * The private constructor means the class is never instantiated; callers use only the companion
 * factories.
 */
class MainNavGraphDirections private constructor() {
    /**
     * Being a data class, two of these with the same url and title are equal directions.
     */
    private data class ActionGlobalWebPage(val url: String, val title: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_global_web_page

        /**
         * A new Bundle is built on each call. The destination reads the values under the keys
         * "url" and "title", so these keys must match its argument names.
         */
        override fun getArguments(): Bundle = Bundle().apply {
            putString("url", url)
            putString("title", title)
        }
    }

    companion object {
        /**
         * ActionOnlyNavDirections carries no arguments, and two of them are equal when their
         * action ids match.
         */
        fun actionGlobalWelcome(): NavDirections = ActionOnlyNavDirections(R.id.action_global_welcome)

        fun actionGlobalLockScreen(): NavDirections = ActionOnlyNavDirections(R.id.action_global_lock_screen)

        fun actionGlobalDashboard(): NavDirections = ActionOnlyNavDirections(R.id.action_global_dashboard)

        fun actionGlobalWebPage(url: String, title: String): NavDirections = ActionGlobalWebPage(url, title)

        fun actionGlobalProfile(): NavDirections = ActionOnlyNavDirections(R.id.action_global_profile)

        fun actionGlobalMoreInfo(): NavDirections = ActionOnlyNavDirections(R.id.action_global_more_info)

        fun actionExitDebugSettings(): NavDirections = ActionOnlyNavDirections(R.id.action_exit_debug_settings)
    }
}
