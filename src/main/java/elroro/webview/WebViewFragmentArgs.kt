/*
 * Holds four arguments and rebuilds them from a Bundle. title and url are required and must be
 * non-null, while showBottomBar and confirmOnExit fall back to false when their keys are absent.
 */
package elroro.webview

import android.os.Bundle
import elroro.j6.g

data class WebViewFragmentArgs(
  val title: String,
  val url: String,
  val showBottomBar: Boolean = false,
  val confirmOnExit: Boolean = false
) : g {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): WebViewFragmentArgs {
      // The class loader is set before any read so the bundle unparcels its contents with this
      // class's loader.
      bundle.classLoader = WebViewFragmentArgs::class.java.classLoader
      val __title : String?
      if (bundle.containsKey("title")) {
        __title = bundle.getString("title")
        // A key that is present but holds null is rejected separately from a missing key, and both
        // cases throw IllegalArgumentException.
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
      if (bundle.containsKey("showBottomBar")) {
        // Bundle.getBoolean also returns false when the key holds a non-boolean value.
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
      return WebViewFragmentArgs(__title, __url, __showBottomBar, __confirmOnExit)
    }
  }
}
