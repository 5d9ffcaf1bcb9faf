/*
 * Builds a GenderPicker from a list of options, each pairing a label with a Gender value, plus the
 * message for when no gender is chosen.
 */
package elroro.di

import android.content.Context
import elroro.selector.GenderPicker
import elroro.selector.SelectableOption
import org.elroro.services.patient.models.Gender
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

/**
 * The option labels come from the featureflag module's resources but the required message comes
 * from the app's, and the picker receives Male, Female, Other in that order.
 */
val genderOptionsModelDefinition: Definition<GenderPicker> = {
    val context = get<Context>()
    GenderPicker(
        listOf(
            SelectableOption(context.getString(org.elroro.featureflag.R.string.sex_selection_male), Gender.Male),
            SelectableOption(context.getString(org.elroro.featureflag.R.string.sex_selection_female), Gender.Female),
            SelectableOption(context.getString(org.elroro.featureflag.R.string.sex_selection_other), Gender.Other)
        ),
        context.getString(R.string.bx_gender_required)
    )
}
