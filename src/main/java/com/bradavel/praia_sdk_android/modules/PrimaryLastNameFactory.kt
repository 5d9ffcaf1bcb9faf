/*
 * Supplies the localized required and invalid messages for the primary last-name field as a plain
 * message pair.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.InputErrorMessages
import org.koin.core.definition.Definition

/**
 * Both strings are passed positionally, required message first, then the invalid one.
 */
internal val FormModulePrimaryLastNameViewModelFactory: Definition<InputErrorMessages> =
    {
        val context = this.get<Context>()
        val requiredError = context.getString(R.string.bx_primary_last_name_required)
        val invalidError = context.getString(R.string.bx_primary_last_name_invalid)

        InputErrorMessages(requiredError, invalidError)
    }
