/*
 * The visit summary's argument: the booking flow it ends (retail, vaccine or virtual).
 */
package com.bradavel.praia_sdk_android.ui.scheduling.summary

import android.os.Bundle
import androidx.navigation.NavArgs
import com.bradavel.praia_sdk_android.ui.demographics.Flow

data class VisitSummaryArgs(val flow: Flow) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VisitSummaryArgs {
            bundle.classLoader = VisitSummaryArgs::class.java.classLoader
            val flow = bundle.getSerializable("flow") as? Flow
                ?: throw IllegalArgumentException("Required argument \"flow\" is missing")
            return VisitSummaryArgs(flow)
        }
    }
}
