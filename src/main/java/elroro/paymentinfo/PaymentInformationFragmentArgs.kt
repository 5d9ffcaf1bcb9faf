/*
 * Carries one required navigation argument, a Flow, and rebuilds it from a Bundle. fromBundle
 * checks that the key is present, that Flow can be stored as Parcelable or Serializable, and that
 * the stored value is non-null, throwing otherwise. Equality and hashing depend only on flow.
 */
package elroro.paymentinfo

import android.os.Bundle
import android.os.Parcelable
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import elroro.navigation.NavArgs
import java.io.Serializable

class PaymentInformationFragmentArgs internal constructor(
  val flow: Flow
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PaymentInformationFragmentArgs {
      // Set before reading so that Parcelable values are unparceled with this class's class
      // loader.
      bundle.classLoader = PaymentInformationFragmentArgs::class.java.classLoader
      val __flow : Flow?
      if (!bundle.containsKey("flow")) {
        throw IllegalArgumentException("Required argument \"flow\" is missing and does not have an android:defaultValue")
      } else {
        // This tests the Flow class itself, not the stored value, so the branch taken is fixed for
        // a given Flow type.
        if (Parcelable::class.java.isAssignableFrom(Flow::class.java) ||
            Serializable::class.java.isAssignableFrom(Flow::class.java)) {
          __flow = bundle.get("flow") as Flow?
          if (__flow == null) {
            throw IllegalArgumentException("Argument \"flow\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(Flow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      }
      return PaymentInformationFragmentArgs(__flow)
    }

  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || this::class.java != other::class.java) return false

    other as PaymentInformationFragmentArgs

    if (flow != other.flow) return false
    return true
  }

  override fun hashCode(): Int {
    var result = flow.hashCode()
    return result
  }

  override fun toString(): String {
    return "PaymentInformationFragmentArgs(flow=$flow)"
  }
}
