/*
 * Keeps the observable state of a clinics bottom sheet for data binding: each notifying setter
 * stores its value, then calls notifyPropertyChanged with fixed ids so bound views re-read the
 * getters. Assigning state refreshes three bindings and logs a view event for the list and details
 * states. That event reads fromNearby at that moment, so fromNearby should be set before state.
 */
package elroro.clinics

import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.healthapp.mvvm.ui.retail.ClinicsBottomSheetState
import elroro.events.RetailVisitView
import elroro.viewmodel2.CompositeViewModel
import kotlin.LazyThreadSafetyMode

class ClinicsBottomSheetViewModel : CompositeViewModel() {

    var loading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(77)
        }

    var isEnabled2 = false
        set(value) {
            field = value
            notifyPropertyChanged(131)
        }

    var isVisible = false
        set(value) {
            field = value
            notifyPropertyChanged(132)
        }

    /**
     * Resolved from Koin on first access only, and only the state setter reads it, so the lookup
     * first happens when state is set to a logging value.
     */
    private val analyticClient: AnalyticClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AnalyticClient>()
    }

    var fromNearby: Boolean = false

    /**
     * Unlike the properties above, assigning ready sends no change notification; isReady just
     * returns it.
     */
    var ready: Boolean = false

    var state = ClinicsBottomSheetState.QUICK_DETAILS
        set(value) {
            field = value
            // Refresh the bindings derived from the state.
            notifyPropertyChanged(75)
            notifyPropertyChanged(36)
            notifyPropertyChanged(110)
            // Only the list and details states log an event; every other state only triggers the
            // refreshes above.
            when (value) {
                ClinicsBottomSheetState.CLINICS_LIST -> analyticClient.log(RetailVisitView.ClinicListView(fromNearby), AnalyticDestination.CEP_AND_CUSTOMER)
                ClinicsBottomSheetState.DETAILS -> analyticClient.log(RetailVisitView.ClinicView(fromNearby), AnalyticDestination.CEP_AND_CUSTOMER)
                else -> {}
            }
        }

    fun isClinicsList() = state == ClinicsBottomSheetState.CLINICS_LIST

    fun isReady() = ready

    fun isLearnMore() = state == ClinicsBottomSheetState.LEARN_MORE

    fun isQuickDetailsOrDetails() = state == ClinicsBottomSheetState.QUICK_DETAILS || state == ClinicsBottomSheetState.DETAILS
}
