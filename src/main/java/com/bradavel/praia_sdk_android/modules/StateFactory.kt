/*
 * Builds the state view model with localized required and invalid-state messages, in that order.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.address.StateViewModel
import org.koin.core.definition.Definition

internal val FormModuleStateViewModelFactory: Definition<StateViewModel> =
    {
        val context = this.get<Context>()
        StateViewModel(context.getString(R.string.bx_state_required), context.getString(R.string.bx_invalid_state_error))
    }
