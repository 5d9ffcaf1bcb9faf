/*
 * Holds the one required string argument, openedFrom, and rebuilds it from a Bundle, throwing
 * IllegalArgumentException when the key is absent or maps to null.
 */
package elroro.debug

import android.os.Bundle
import elroro.j6.NavArgs

data class DebugSettingFragmentArgs(
  val openedFrom: String
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DebugSettingFragmentArgs {
      bundle.setClassLoader(DebugSettingFragmentArgs::class.java.classLoader)
      val __openedFrom : String?
      if (bundle.containsKey("openedFrom")) {
        __openedFrom = bundle.getString("openedFrom")
        if (__openedFrom == null) {
          throw IllegalArgumentException("Argument \"openedFrom\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"openedFrom\" is missing and does not have an android:defaultValue")
      }
      return DebugSettingFragmentArgs(__openedFrom)
    }
  }
}
