/*
 * Builds the email view model with localized required and invalid messages, in that order.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.EmailViewModel
import org.koin.core.definition.Definition

internal val FormModuleEmailViewModelFactory: Definition<EmailViewModel> =
    {
        val context = this.get<Context>()
        EmailViewModel(context.getString(R.string.bx_email_required), context.getString(R.string.bx_email_invalid))
    }
