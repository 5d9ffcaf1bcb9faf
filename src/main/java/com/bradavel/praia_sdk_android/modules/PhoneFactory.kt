/*
 * Builds the phone view model from the regex published by the ElroRo PhoneValidator plus
 * localized required and invalid messages.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.PhoneViewModel
import org.elroro.util.PhoneValidator
import org.koin.core.definition.Definition

/**
 * Reusing VALIDATION_REGEX means this field checks input against the same pattern the library
 * exposes for phone numbers.
 */
internal val FormModulePhoneViewModelFactory: Definition<PhoneViewModel> =
    {
        val context = this.get<Context>()
        PhoneViewModel(
            PhoneValidator.VALIDATION_REGEX,
            context.getString(R.string.bx_phone_required),
            context.getString(R.string.bx_phone_invalid)
        )
    }
