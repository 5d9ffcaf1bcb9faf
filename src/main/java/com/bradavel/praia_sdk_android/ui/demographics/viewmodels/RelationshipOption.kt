/*
 * One entry of the relationship picker: its label and the relationship it stands for.
 */
package com.bradavel.praia_sdk_android.ui.demographics.viewmodels

import org.elroro.services.models.RelationshipToPatient

class RelationshipOption(val text: String, private val relationship: RelationshipToPatient) {
    fun getRelationship(): RelationshipToPatient = relationship
}
