/*
 * Reads the required flow navigation argument out of a Bundle into a typed holder. It throws when
 * the key is absent, when it holds null, or when Flow cannot be stored in a Bundle.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import java.io.Serializable

data class PaymentInformationFragmentArgs(
    val flow: Flow
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentInformationFragmentArgs {
            // The class loader is set so that a Parcelable Flow can be unmarshalled from the
            // bundle.
            bundle.classLoader = PaymentInformationFragmentArgs::class.java.classLoader
            val __flow : Flow?
            if (bundle.containsKey("flow")) {
                // The type check runs before the cast, so a Flow that is neither Parcelable nor
                // Serializable throws UnsupportedOperationException even when the key exists.
                if (Parcelable::class.java.isAssignableFrom(Flow::class.java) ||
                    Serializable::class.java.isAssignableFrom(Flow::class.java)) {
                    __flow = bundle.get("flow") as Flow?
                } else {
                    throw UnsupportedOperationException(Flow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__flow == null) {
                    throw IllegalArgumentException("Argument \"flow\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"flow\" is missing and does not have an android:defaultValue")
            }
            return PaymentInformationFragmentArgs(__flow)
        }
    }
}
