/*
 * Builds the navigation action to the debug settings screen. The private constructor leaves the
 * companion factory as the only way in, and each read of arguments packs openedFrom into a new
 * Bundle under the "openedFrom" key.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.moreinfo

import android.os.Bundle
import androidx.navigation.NavDirections
import providence.nassau.mobile.providencehealth.R

class DebugSettingDirections private constructor() {
    private data class ToDebugSettingFragment(val openedFrom: String) : NavDirections {
        override fun getActionId() = R.id.toDebugSettingFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("openedFrom", this.openedFrom)
                return result
            }
    }

    companion object {
        fun toDebugSettingFragment(openedFrom: String): NavDirections =
            ToDebugSettingFragment(openedFrom)
    }
}
