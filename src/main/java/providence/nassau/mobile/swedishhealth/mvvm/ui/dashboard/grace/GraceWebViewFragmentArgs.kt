/*
 * The smart assistant screen's navigation arguments (the main graph's web page action): the page's
 * address and its title.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.grace

import android.os.Bundle
import androidx.navigation.NavArgs

data class GraceWebViewFragmentArgs(val url: String, val title: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): GraceWebViewFragmentArgs {
            bundle.classLoader = GraceWebViewFragmentArgs::class.java.classLoader
            val url = bundle.getString("url") ?: throw IllegalArgumentException("Required argument \"url\" is missing")
            val title = bundle.getString("title") ?: throw IllegalArgumentException("Required argument \"title\" is missing")
            return GraceWebViewFragmentArgs(url, title)
        }
    }
}
