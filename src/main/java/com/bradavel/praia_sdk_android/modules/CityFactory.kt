/*
 * Builds the city view model, which receives only a localized required message.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.address.CityViewModel
import org.koin.core.definition.Definition

internal val FormModuleCityViewModelFactory: Definition<CityViewModel> =
    {
        val context = this.get<Context>()
        CityViewModel(context.getString(R.string.bx_city_required))
    }
