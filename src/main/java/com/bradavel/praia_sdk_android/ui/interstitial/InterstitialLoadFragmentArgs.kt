/*
 * Typed holder for the interstitial fragment's single required screenType navigation argument,
 * rebuilt from a Bundle by fromBundle.
 */
package com.bradavel.praia_sdk_android.ui.interstitial

import android.os.Bundle
import androidx.navigation.NavArgs

internal data class InterstitialLoadFragmentArgs(
    val screenType: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): InterstitialLoadFragmentArgs {
            // Bundle needs a class loader before it can unparcel the values it holds.
            bundle.setClassLoader(InterstitialLoadFragmentArgs::class.java.classLoader)
            val __screenType : String?
            if (bundle.containsKey("screenType")) {
                __screenType = bundle.getString("screenType")
                if (__screenType == null) {
                    throw IllegalArgumentException("Argument \"screenType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"screenType\" is missing and does not have an android:defaultValue")
            }
            return InterstitialLoadFragmentArgs(__screenType)
        }
    }
}
