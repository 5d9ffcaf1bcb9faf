/*
 * Pairs a display label with the relationship value it selects.
 */
package elroro.selector

import org.elroro.services.models.RelationshipToPatient

class RelationshipItem(
    val displayName: String,
    val relationship: RelationshipToPatient
)
