/*
 * Directions to the in-app web page screen (the web view destination of the SDK's toWebViewFragment
 * action): its title, address and whether its toolbar shows.
 */
package providence.nassau.mobile.swedishhealth

import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.NavigationActions

object WebPageDirections {
    fun toWebPage(title: String, url: String?, showToolbar: Boolean): NavDirections =
        NavigationActions.toWebViewFragment(title, url.orEmpty(), showToolbar)
}
