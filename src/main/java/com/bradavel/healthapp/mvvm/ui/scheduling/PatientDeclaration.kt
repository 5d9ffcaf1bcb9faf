/*
 * Marks whether the patient is the user or someone else, with analytics labels.
 */
package com.bradavel.healthapp.mvvm.ui.scheduling

enum class PatientDeclaration(
    val analyticValue: String,
) {
    Self("myself"),
    SomeoneElse("someoneelse"),
}
