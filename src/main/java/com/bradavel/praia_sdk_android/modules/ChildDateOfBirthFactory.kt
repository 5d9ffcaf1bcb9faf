/*
 * Builds a date-of-birth view model for a child, using the same three-message shape with
 * child-specific strings for missing, month-range and future dates.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.DateOfBirthViewModel
import org.koin.core.definition.Definition

/**
 * Resolved only under the childDemographicsDob qualifier.
 */
internal val FormModuleChildDateOfBirthViewModelFactory: Definition<DateOfBirthViewModel> =
    {
        val context = this.get<Context>()
        val requiredError = context.getString(R.string.bx_child_date_of_birth_required)
        val monthRangeError = context.getString(R.string.bx_child_date_of_birth_error)
        val dateInFutureError = context.getString(R.string.bx_child_date_of_birth_invalid)

        DateOfBirthViewModel(requiredError, monthRangeError, dateInFutureError)
    }
