/*
 * Holds a Google Map and the retail preview items, and lazily pulls its location service, marker
 * manager and quick-details view model from Koin scopes on first use. Several small nested classes
 * act as RxJava consumers or layout listeners. They write wait times and load errors into view
 * models, log failures and move the map camera. The camera helpers read the fragment's own
 * `googleMap`, `previewItems` and `locationService`, so they act on whatever those hold when they
 * run. The provider classes all resolve one type from a scope chosen by `AppScopes`.
 */
package com.bradavel.praia_sdk_android.ui.retail

import android.content.ComponentCallbacks
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.bradavel.praia_sdk_android.exts.getScope
import com.bradavel.praia_sdk_android.exts.moveCamera
import com.bradavel.praia_sdk_android.exts.moveCameraToBounds
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.services.clockwise.models.ClinicWaitTime
import com.bradavel.praia_sdk_android.ui.retail.quickdetails.models.QuickDetailsViewModel
import com.bradavel.praia_sdk_android.ui.retail.viewModel.BaseRetailViewModel
import com.bradavel.praia_sdk_android.ui.retail.viewModel.DepartmentViewModel
import com.bradavel.praia_sdk_android.ui.retail.viewModel.UrgentCareViewModel
import com.bradavel.praia_sdk_android.ui.retail.weekdayselector.WeekdayViewModel
import com.bradavel.praia_sdk_android.ui.scheduling.viewmodels.SchedulingSummaryViewModel
import io.reactivex.rxjava3.functions.Consumer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Each dependency is built only when first read, because `lazy` takes one of the provider objects
 * below as its initializer.
 */
class RetailFragment : Fragment() {
    /**
     * Stays null until a map is assigned; the camera listener checks it and does nothing while it
     * is null.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Comes from the `AppScopes.PRIMARY` scope; every other lazy dependency here uses
     * `AppScopes.ACTIVITY`.
     */
    private val locationService: LocationService
            by lazy(ScopeDependencyProvider(this, AppScopes.PRIMARY))
    private val markerManager: MapMarkerManager
            by lazy(MarkerManagerProvider(this, AppScopes.ACTIVITY))

    private val quickDetailsViewModel: QuickDetailsViewModel
            by lazy(QuickDetailsModelProvider(this, AppScopes.ACTIVITY))

    /**
     * Starts empty, so a bounds move made before it is filled uses only the location.
     */
    private var previewItems = listOf<BaseRetailViewModel>()

    // Resolves the map marker manager from the given Koin scope.
    private class MarkerManagerProvider(
        private val callbacks: ComponentCallbacks,
        private val scopes: AppScopes,
        private val qualifier: Qualifier? = null,
        private val parameters: (() -> ParametersHolder)? = null
    ) : Function0<MapMarkerManager> {
        // With the default null qualifier and parameters, the scope resolves the plain unqualified
        // `MapMarkerManager` definition.
        operator override fun invoke(): MapMarkerManager =
            callbacks.getScope(scopes).get(MapMarkerManager::class, qualifier, parameters)
    }

    private class WeekdaySelectorProvider(
        private val callbacks: ComponentCallbacks,
        private val scopes: AppScopes,
        private val qualifier: Qualifier? = null,
        private val parameters: (() -> ParametersHolder)? = null
    ) : Function0<WeekdayViewModel> {
        operator override fun invoke(): WeekdayViewModel =
            callbacks.getScope(scopes).get(WeekdayViewModel::class, qualifier, parameters)
    }

    private class ScopeDependencyProvider(
        private val callbacks: ComponentCallbacks,
        private val scopes: AppScopes,
        private val qualifier: Qualifier? = null,
        private val parameters: (() -> ParametersHolder)? = null
    ) : Function0<LocationService> {
        operator override fun invoke(): LocationService =
            callbacks.getScope(scopes).get(LocationService::class, qualifier, parameters)
    }

    private object WaitTimeErrorHandler : Consumer<Throwable> {
        /**
         * It only logs, so the view model keeps whatever wait time it held before the call failed.
         */
        override fun accept(error: Throwable) {
            onError(error)
        }

        fun onError(error: Throwable) {
            LogManager.getInstance().logError(
                error,
                "RetailFragment: clockWiseService.getWaitTime failed."
            )
        }
    }

    private class WaitTimeConsumer(
        private val viewModel: UrgentCareViewModel,
        private val unit: String
    ) : Consumer<ClinicWaitTime> {
        override fun accept(waitTime: ClinicWaitTime) {
            onWaitTimeReceived(waitTime)
        }

        /**
         * The "N/A" check ignores case. A value of "15" with unit "min" becomes "15 min".
         */
        fun onWaitTimeReceived(waitTime: ClinicWaitTime) {
            // An "N/A" wait time is shown as an empty label.
            viewModel.waitTime = if (waitTime.currentWaitTimeInMins.equals("N/A", true)) {
                ""
            } else {
                "${waitTime.currentWaitTimeInMins} $unit"
            }
        }
    }

    private class VaccineSlotsErrorHandler(
        private val viewModel: DepartmentViewModel
    ) : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            onError(error)
        }

        /**
         * Besides logging, it sets `loadError` on the department view model so readers of that
         * flag can see that the slot fetch failed.
         */
        fun onError(error: Throwable) {
            LogManager.getInstance().logError(error, "RetailFragment: fetchVaccineTimeSlotsForAClinic failed.")
            viewModel.loadError = true
        }
    }

    private class CameraBoundsLayoutListener(
        private val view: View,
        private val fragment: RetailFragment,
        private val location: Location
    ) : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // It unregisters before doing any work, so the camera moves at most once, however many
            // layout passes follow.
            view.getViewTreeObserver().removeOnGlobalLayoutListener(this)
            // The bounds use `previewItems` as they are at layout time, not when the listener was
            // created.
            fragment.googleMap?.let {
                it.moveCameraToBounds(
                    location,
                    fragment.previewItems
                )
            }
        }
    }

    private class LocationCameraConsumer(
        private val googleMap: GoogleMap,
        private val fragment: RetailFragment
    ) : Consumer<Location> {
        override fun accept(location: Location) {
            onLocation(location)
        }

        /**
         * It zooms to 3 when the incoming location is `==` to the service's current `location`,
         * and to 14 otherwise.
         */
        fun onLocation(location: Location) {
            googleMap.moveCamera(
                location,
                if (location == fragment.locationService.location) {
                    3f
                } else {
                    14f
                }
            )
        }
    }

    private object MapReadyErrorHandler : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            onError(error)
        }

        fun onError(error: Throwable) {
            LogManager.getInstance().logError(error, "RetailFragment:onMapReady: locationService.getLocation failed.")
        }
    }

    /**
     * It discards the error entirely; nothing is logged or changed.
     */
    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            onError(t)
        }

        fun onError(t: Throwable) {}
    }

    // Orders retail items by their distance to the given location.
    private class DistanceComparator(private val location: Location) : Comparator<BaseRetailViewModel> {
        /**
         * Distances come from `Location.distanceTo`, in meters. An item 50 m away sorts before one
         * 200 m away.
         */
        override fun compare(lhs: BaseRetailViewModel, rhs: BaseRetailViewModel): Int {
            return compareValues(
                lhs.location.distanceTo(location),
                rhs.location.distanceTo(location)
            )
        }
    }

    private class QuickDetailsModelProvider(
        private val callbacks: ComponentCallbacks,
        private val scopes: AppScopes,
        private val qualifier: Qualifier? = null,
        private val parameters: (() -> ParametersHolder)? = null
    ) : Function0< QuickDetailsViewModel> {
        operator override fun invoke(): QuickDetailsViewModel =
            callbacks.getScope(scopes).get(
                QuickDetailsViewModel::class, qualifier, parameters)
    }

    private class SchedulingViewModelProvider(
        private val callbacks: ComponentCallbacks,
        private val scopes: AppScopes,
        private val qualifier: Qualifier? = null,
        private val parameters: (() -> ParametersHolder)? = null
    ) : Function0<SchedulingSummaryViewModel> {
        operator override fun invoke(): SchedulingSummaryViewModel =
            callbacks.getScope(scopes).get(
                SchedulingSummaryViewModel::class, qualifier, parameters
            )
    }

    /**
     * It throws `IllegalStateException` when the fragment has no arguments bundle, instead of
     * returning null.
     */
    private class FragmentArgumentsProvider(private val fragment: Fragment) : Function0<Bundle> {
        override fun invoke(): Bundle = fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
