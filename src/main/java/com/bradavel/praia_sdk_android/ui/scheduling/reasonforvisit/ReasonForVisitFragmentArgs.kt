/*
 * Builds ReasonForVisitFragmentArgs from a navigation Bundle, in which flow is required and must
 * not be null.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.reasonforvisit

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import java.io.Serializable

data class ReasonForVisitFragmentArgs(
    val flow: Flow,
) : NavArgs {
    companion object {
        /**
         * Throws IllegalArgumentException if flow is missing or null, and
         * UnsupportedOperationException if Flow cannot be stored in a Bundle.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReasonForVisitFragmentArgs {
            // Sets the class loader so the stored Flow value can be rebuilt from the bundle.
            bundle.setClassLoader(ReasonForVisitFragmentArgs::class.java.classLoader)
            val `__flow`: Flow?
            if (bundle.containsKey("flow")) {
                // This type check comes before the read, so an unsupported Flow fails here instead
                // of at the cast.
                if (Parcelable::class.java.isAssignableFrom(Flow::class.java) ||
                        Serializable::class.java.isAssignableFrom(Flow::class.java)) {
                    `__flow` = bundle.get("flow") as Flow?
                } else {
                    throw UnsupportedOperationException(Flow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (`__flow` == null) {
                    throw IllegalArgumentException("Argument \"flow\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"flow\" is missing and does not have an android:defaultValue")
            }
            return ReasonForVisitFragmentArgs(`__flow`)
        }
    }
}
