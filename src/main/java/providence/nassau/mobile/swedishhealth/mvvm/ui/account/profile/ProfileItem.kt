/*
 * One row of the profile screen's menu: its title, how its action text is drawn, and where a tap
 * on it leads.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.account.profile

import android.graphics.Color
import androidx.navigation.NavDirections

class ProfileItem {
    var title: String = ""
    var actionText: ProfileActionText = ProfileActionText.blackAction
    var action: NavDirections? = null
}

/** The colour of a row's action text, and whether it is underlined like a link. */
data class ProfileActionText(val color: Int, val underlined: Boolean) {
    companion object {
        val blackAction = ProfileActionText(Color.BLACK, underlined = false)

        /** The link colour of the app's colour table (colorLink), underlined. */
        fun hyperLinkStyledAction() = ProfileActionText(Color.parseColor("#1565C0"), underlined = true)
    }
}
