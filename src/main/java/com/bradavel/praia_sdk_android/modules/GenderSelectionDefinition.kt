/*
 * Builds the sex selection dropdown for demographics. It pairs each localized label with the
 * matching Gender value and adds the message shown when no choice is made.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.demographics.viewmodels.GenderDropdownViewModel
import com.bradavel.praia_sdk_android.ui.demographics.viewmodels.GenderOption
import org.elroro.services.patient.models.Gender
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GenderSelectionDefinition {
    fun create(scope: Scope, params: ParametersHolder): GenderDropdownViewModel {
        val ctx = scope.get<Context>()
        // The list order sets the dropdown order: male, female, then other. Each label is tied to
        // its Gender value here, so whatever is picked maps straight to the model value.
        val genderOptions =
            listOf(
                GenderOption(ctx.getString(R.string.sex_selection_male), Gender.Male),
                GenderOption(ctx.getString(R.string.sex_selection_female), Gender.Female),
                GenderOption(ctx.getString(R.string.sex_selection_other), Gender.Other)
            )
        // The required message is separate from the options, so it does not appear as an extra
        // entry in the list.
        return GenderDropdownViewModel(
            dataSource = genderOptions,
            emptyErrorMessage = ctx.getString(R.string.bx_gender_required)
        )
    }
}
