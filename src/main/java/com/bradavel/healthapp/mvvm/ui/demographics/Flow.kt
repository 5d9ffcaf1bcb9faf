/*
 * Values passed as the navigation argument to the payment information screen.
 */
package com.bradavel.healthapp.mvvm.ui.demographics

enum class Flow {
    None,
    Retail,
    Virtual,
    CompleteProfile,
    Vaccine,
}
