/*
 * Builds the SSN view model with localized required and invalid messages, in that order.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.SsnViewModel
import org.koin.core.definition.Definition

internal val FormModuleSsnViewModelFactory: Definition<SsnViewModel> =
    {
        val context = this.get<Context>()
        SsnViewModel(context.getString(R.string.bx_ssn_required), context.getString(R.string.bx_ssn_invalid))
    }
