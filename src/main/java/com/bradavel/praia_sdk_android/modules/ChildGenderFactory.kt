/*
 * Builds the gender dropdown for a child, pairing each localized label with its Gender value and
 * adding a child-specific message for a missing selection.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.demographics.viewmodels.GenderDropdownViewModel
import com.bradavel.praia_sdk_android.ui.demographics.viewmodels.GenderOption
import org.elroro.services.patient.models.Gender
import org.koin.core.definition.Definition

/**
 * Resolved only under the childDemographicsGender qualifier; its option list matches the primary
 * variant item for item.
 */
internal val FormModuleChildGenderViewModelFactory: Definition<GenderDropdownViewModel> =
    {
        val context = this.get<Context>()
        val options = listOf(
            GenderOption(context.getString(R.string.sex_selection_male), Gender.Male),
            GenderOption(context.getString(R.string.sex_selection_female), Gender.Female),
            GenderOption(context.getString(R.string.sex_selection_other), Gender.Other)
        )

        GenderDropdownViewModel(options, context.getString(R.string.bx_child_gender_required))
    }
