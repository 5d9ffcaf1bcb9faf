/*
 * The SDK's names for the spinner date picker and its dialog, which the older version holds in
 * com.bradavel.dna.core.ui.
 */
package com.bradavel.praia_sdk_android.dna.core.ui

typealias DatePickerDialog = com.bradavel.dna.core.ui.SpinnerDatePickerDialog

typealias SpinnerDatePicker = com.bradavel.dna.core.ui.SpinnerDatePicker
