/*
 * Typed navigation arguments for the web view screen, rebuilt from a Bundle by fromBundle. title
 * and url are required and must be non-null, while showBottomBar and confirmOnExit are optional
 * and default to false.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.common.webview

import android.os.Bundle
import androidx.navigation.NavArgs

data class WebViewFragmentArgs(
  val title: String,
  val url: String,
  val showBottomBar: Boolean,
  val confirmOnExit: Boolean
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      // Sets the app's class loader on the bundle before any value is read from it.
      bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        if (__title == null) {
          throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
      }
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
        if (__url == null) {
          throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      val __showBottomBar : Boolean
      // An absent key gives false, so callers cannot tell an explicit false from a missing value.
      if (bundle.containsKey("showBottomBar")) {
        __showBottomBar = bundle.getBoolean("showBottomBar")
      } else {
        __showBottomBar = false
      }
      val __confirmOnExit : Boolean
      if (bundle.containsKey("confirmOnExit")) {
        __confirmOnExit = bundle.getBoolean("confirmOnExit")
      } else {
        __confirmOnExit = false
      }
      return WebViewFragmentArgs(
        title = __title, url = __url, showBottomBar = __showBottomBar, confirmOnExit =
        __confirmOnExit
      )
    }
  }
}
