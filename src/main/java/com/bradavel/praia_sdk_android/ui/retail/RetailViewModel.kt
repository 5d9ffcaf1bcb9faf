/*
 * State of the clinics (retail) screen shared through the RetailFragment Koin scope: loading and
 * loaded flags, the flow it was opened for, whether the map may show the user's location, and
 * which part of the bottom sheet is shown.
 */
package com.bradavel.praia_sdk_android.ui.retail

import androidx.databinding.Bindable
import com.bradavel.healthapp.mvvm.ui.retail.ClinicsBottomSheetState
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel

class RetailViewModel : BaseViewModel() {
    @get:Bindable
    var isLoading = false
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var isClinicsLoaded = false
        set(value) {
            field = value
            notifyChange()
        }

    var isVaccineFlow = false
    var isMyLocationEnabled = false

    var bottomSheetState = ClinicsBottomSheetState.QUICK_DETAILS
        set(value) {
            field = value
            notifyChange()
        }

    /** Back leaves the screen only from the collapsed quick-details sheet or with no sheet shown. */
    val canNavigateBack: Boolean
        get() = bottomSheetState == ClinicsBottomSheetState.QUICK_DETAILS ||
            bottomSheetState == ClinicsBottomSheetState.HIDDEN
}
