/*
 * Builds a RelationshipPicker from eight RelationshipItem entries, each pairing a label with a
 * RelationshipToPatient value, plus the message used when no relationship is selected.
 */
package elroro.di

import android.content.Context
import elroro.selector.RelationshipItem
import elroro.selector.RelationshipPicker
import org.elroro.services.models.RelationshipToPatient
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

/**
 * The picker receives the items in exactly this order. Adding a relationship means adding both a
 * string resource and an item here. Each label must sit beside its matching enum value, because
 * nothing in this definition checks that pairing.
 */
val relationshipOptionsModelDefinition: Definition<RelationshipPicker> = {
    val context = get<Context>()
    RelationshipPicker(
        listOf(
            RelationshipItem(context.getString(R.string.relationship_mother), RelationshipToPatient.Mother),
            RelationshipItem(context.getString(R.string.relationship_father), RelationshipToPatient.Father),
            RelationshipItem(context.getString(R.string.relationship_grandparent), RelationshipToPatient.Grandparent),
            RelationshipItem(context.getString(R.string.relationship_stepparent), RelationshipToPatient.StepParent),
            RelationshipItem(context.getString(R.string.relationship_fosterparent), RelationshipToPatient.FosterParent),
            RelationshipItem(context.getString(R.string.relationship_legalguardian), RelationshipToPatient.LegalGuardian),
            RelationshipItem(context.getString(R.string.relationship_relative), RelationshipToPatient.Relative),
            RelationshipItem(context.getString(R.string.relationship_nonrelative), RelationshipToPatient.NonRelative)
        ),
        context.getString(R.string.relationship_required_error)
    )
}
