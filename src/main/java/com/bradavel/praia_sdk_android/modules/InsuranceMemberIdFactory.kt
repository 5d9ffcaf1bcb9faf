/*
 * Builds a validated text input for the insurance member ID that receives only a required message,
 * so no format message is supplied.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput
import org.koin.core.definition.Definition

internal val FormModuleInsuranceMemberIdViewModelFactory: Definition<ValidatedTextInput> =
    {
        val context = this.get<Context>()
        ValidatedTextInput(context.getString(R.string.bx_insurance_member_id_required))
    }
