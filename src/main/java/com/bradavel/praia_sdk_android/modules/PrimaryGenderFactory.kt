/*
 * Builds the gender dropdown for the primary person, pairing each localized label with its Gender
 * value and adding the message for a missing selection.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.demographics.viewmodels.GenderDropdownViewModel
import com.bradavel.praia_sdk_android.ui.demographics.viewmodels.GenderOption
import org.elroro.services.patient.models.Gender
import org.koin.core.definition.Definition

/**
 * The options are listed in the fixed order male, female, other; the child variant builds the same
 * list and differs only in its required message.
 */
internal val FormModulePrimaryGenderViewModelFactory: Definition<GenderDropdownViewModel> =
    {
        val context = this.get<Context>()
        val options = listOf(
            GenderOption(context.getString(R.string.sex_selection_male), Gender.Male),
            GenderOption(context.getString(R.string.sex_selection_female), Gender.Female),
            GenderOption(context.getString(R.string.sex_selection_other), Gender.Other)
        )

        GenderDropdownViewModel(options, context.getString(R.string.bx_primary_gender_required))
    }
