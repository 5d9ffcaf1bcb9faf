/*
 * Builds a date-of-birth view model for the primary person, using the same three-message shape as
 * the default variant but with primary-specific strings.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.DateOfBirthViewModel
import org.koin.core.definition.Definition

/**
 * Resolved only under the primaryDateOfBirth qualifier, and this lambda never reads the params
 * argument.
 */
internal val FormModulePrimaryDateOfBirthViewModelFactory: Definition<DateOfBirthViewModel> =
    { params ->
        val context = this.get<Context>()
        val requiredError = context.getString(R.string.bx_primary_date_of_birth_required)
        val monthRangeError = context.getString(R.string.bx_primary_date_of_birth_error)
        val dateInFutureError = context.getString(R.string.bx_primary_date_of_birth_invalid)

        DateOfBirthViewModel(requiredError, monthRangeError, dateInFutureError)
    }
