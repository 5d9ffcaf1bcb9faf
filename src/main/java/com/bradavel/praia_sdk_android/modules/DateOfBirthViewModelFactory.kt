/*
 * Builds the default date-of-birth view model with three localized messages, passed in order as
 * the required, month-range and future-date errors.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.DateOfBirthViewModel
import org.koin.core.definition.Definition

/**
 * Koin runs this lambda on every resolution, so the messages are read from the Context's resources
 * each time.
 */
internal val FormModuleDateOfBirthViewModelFactory: Definition<DateOfBirthViewModel> =
    { params ->
        val context = this.get<Context>()
        val requiredErrorMessage = context.getString(R.string.bx_date_of_birth_required)
        val monthRangeErrorMessage = context.getString(R.string.bx_date_of_birth_error)
        val dobInFutureErrorMessage = context.getString(R.string.bx_date_of_birth_invalid)

        DateOfBirthViewModel(requiredErrorMessage, monthRangeErrorMessage, dobInFutureErrorMessage)
    }
