package com.bradavel.healthapp.mvvm.ui.retail

/**
 * Enum to represent the overall state of the clinic bottom sheet.
 */
enum class ClinicsBottomSheetState {
    /** Shows the Learn More screen. */
    LEARN_MORE,

    /** Shows the clinic list. */
    CLINICS_LIST,

    /** Shows the quick clinic details. */
    QUICK_DETAILS,

    /** Shows the clinic details. */
    DETAILS,

    /** Bottomsheet is not shown. */
    HIDDEN
}
