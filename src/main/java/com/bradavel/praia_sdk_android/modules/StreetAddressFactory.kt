/*
 * Builds the street address view model, which receives only a localized required message.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.address.StreetAddressViewModel
import org.koin.core.definition.Definition

internal val FormModuleStreetAddressViewModelFactory: Definition<StreetAddressViewModel> =
    {
        val context = this.get<Context>()
        StreetAddressViewModel(context.getString(R.string.bx_street_address_required))
    }
