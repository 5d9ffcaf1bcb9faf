/*
 * Builds the relationship dropdown's view model. It resolves a Context from the Koin scope, pairs
 * each localized label with its RelationshipToPatient value, and passes that list to
 * RelationshipDropdownViewModel together with a localized required-field error. Because
 * Function2<Scope, ParametersHolder, T> matches Koin's definition signature, the object itself can
 * be handed to Koin as a definition.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.demographics.viewmodels.RelationshipDropdownViewModel
import com.bradavel.praia_sdk_android.ui.demographics.viewmodels.RelationshipOption
import org.elroro.services.models.RelationshipToPatient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RelationshipOptionsFactory: Function2<Scope, ParametersHolder, RelationshipDropdownViewModel> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): RelationshipDropdownViewModel {
        // Koin throws if the scope has no Context to give, and every label below is read in the
        // locale of this Context.
        val context: Context = scope.get<Context>()

        // The list keeps this order of eight entries, so reordering them changes the order the
        // view model receives.
        val options = arrayOf(
            RelationshipOption(context.getString(R.string.relationship_mother), RelationshipToPatient.Mother),
            RelationshipOption(context.getString(R.string.relationship_father), RelationshipToPatient.Father),
            RelationshipOption(context.getString(R.string.relationship_grandparent), RelationshipToPatient.Grandparent),
            RelationshipOption(context.getString(R.string.relationship_stepparent), RelationshipToPatient.StepParent),
            RelationshipOption(context.getString(R.string.relationship_fosterparent), RelationshipToPatient.FosterParent),
            RelationshipOption(context.getString(R.string.relationship_legalguardian), RelationshipToPatient.LegalGuardian),
            RelationshipOption(context.getString(R.string.relationship_relative), RelationshipToPatient.Relative),
            RelationshipOption(context.getString(R.string.relationship_nonrelative), RelationshipToPatient.NonRelative)
        )
        return RelationshipDropdownViewModel(options.asList(), context.getString(R.string.relationship_required_error))
    }
}
