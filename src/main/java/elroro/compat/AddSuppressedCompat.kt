package elroro.compat

import elroro.math.a

open class AddSuppressedCompat : a() {
  /** Platform implementation of adding a suppressed exception to an existing exception.  */
  override fun a(cause: Throwable, exception: Throwable) {
    if (isSdkAtLeast(19)) {
      cause.addSuppressed(exception)
    } else {
      super.a(cause, exception)
    }
  }

  /** Cache the current device's SDK version, or null if unable to be determined.  */
  internal object SdkVersion {
    /**
     * Read once when the object is first used and kept for the life of the process.
     */
    val sdkInt: Int? = getSdkIntOrNull()

    private fun getSdkIntOrNull(): Int? {
      var buildClass: Class<*>
      var result: Int? = null
      try {
        // Reflection keeps this working where android.os.Build cannot be loaded; any failure
        // yields null.
        buildClass = Class.forName("android.os.Build\$VERSION")
        val sdkInt = buildClass.getField("SDK_INT")
        sdkInt.get(null)?.let { result = it as? Int }
      } catch (throwable: Throwable) {
        // If we caught anything - including errors or exceptions - then we can't
        // determine the SDK version, so return null.
      }
      // A zero or negative value is treated as unknown, the same as a failed lookup.
      return if (result == null || result!! > 0) {
        result
      } else {
        null
      }
    }
  }

  /**
   * Returns if our known SDK version is at least the passed number. Returns true if the SDK version
   * is unavailable.
   */
  private fun isSdkAtLeast(expected: Int): Boolean {
    val sdkInt = SdkVersion.sdkInt
    // Unknown SDK counts as new enough, so addSuppressed is used.
    return sdkInt == null || sdkInt >= expected
  }
}
