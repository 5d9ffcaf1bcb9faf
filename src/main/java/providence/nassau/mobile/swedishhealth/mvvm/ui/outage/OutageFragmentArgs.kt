/*
 * The outage screen's navigation argument: which service is down (the dashboard's toOutageFragment).
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.outage

import android.os.Bundle
import androidx.navigation.NavArgs
import com.bradavel.praia_sdk_android.ui.outage.OutageState

data class OutageFragmentArgs(val outageState: OutageState) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OutageFragmentArgs {
            // Points the bundle at this class's loader so the serialized OutageState class can be
            // resolved when read.
            bundle.classLoader = OutageFragmentArgs::class.java.classLoader
            // The safe cast turns both a missing key and a value of another type into null, so
            // either throws IllegalArgumentException.
            @Suppress("DEPRECATION")
            val outageState = bundle.getSerializable("outageState") as? OutageState
                ?: throw IllegalArgumentException("Required argument \"outageState\" is missing")
            return OutageFragmentArgs(outageState)
        }
    }
}
