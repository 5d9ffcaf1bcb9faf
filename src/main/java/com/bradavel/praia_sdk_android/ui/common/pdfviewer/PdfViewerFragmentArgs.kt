/*
 * Holds the PDF viewer's four navigation arguments and rebuilds them from a Bundle. fromBundle
 * requires url, title and analyticVisitType to be present and non-null, and throws
 * IllegalArgumentException otherwise. showToolbar falls back to false when absent.
 */
package com.bradavel.praia_sdk_android.ui.common.pdfviewer

import android.os.Bundle
import androidx.navigation.NavArgs

data class PdfViewerFragmentArgs(
        val url: String,
        val title: String,
        val analyticVisitType: String,
        val showToolbar: Boolean = false,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PdfViewerFragmentArgs {
            // The class loader is set before any value is read from the bundle.
            bundle.setClassLoader(PdfViewerFragmentArgs::class.java.classLoader)
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                // A key that is present with a null value is rejected with its own message,
                // separate from a missing key.
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __showToolbar : Boolean
            if (bundle.containsKey("showToolbar")) {
                __showToolbar = bundle.getBoolean("showToolbar")
            } else {
                // Matches the constructor's default of false.
                __showToolbar = false
            }
            val __analyticVisitType : String?
            if (bundle.containsKey("analyticVisitType")) {
                __analyticVisitType = bundle.getString("analyticVisitType")
                if (__analyticVisitType == null) {
                    throw IllegalArgumentException("Argument \"analyticVisitType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"analyticVisitType\" is missing and does not have an android:defaultValue")
            }
            // The values are read in the order url, title, showToolbar, analyticVisitType, but
            // passed in constructor order, with analyticVisitType before showToolbar.
            return PdfViewerFragmentArgs(__url, __title, __analyticVisitType, __showToolbar)
        }

    }
}
