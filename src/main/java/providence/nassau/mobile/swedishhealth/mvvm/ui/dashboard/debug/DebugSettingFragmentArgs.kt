/*
 * Typed navigation argument holding openedFrom, the string DebugSettingFragment compares with
 * MoreInfoPage to choose its back behaviour.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.debug

import android.os.Bundle
import androidx.navigation.NavArgs

data class DebugSettingFragmentArgs(
  val openedFrom: String
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): DebugSettingFragmentArgs {
      bundle.classLoader = DebugSettingFragmentArgs::class.java.classLoader
      val __openedFrom : String?
      if (bundle.containsKey("openedFrom")) {
        __openedFrom = bundle.getString("openedFrom")
        if (__openedFrom == null) {
          throw IllegalArgumentException("Argument \"openedFrom\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"openedFrom\" is missing and does not have an android:defaultValue")
      }
      return DebugSettingFragmentArgs(
        openedFrom = __openedFrom)
    }
  }
}
