/*
 * Tells whether a department allows the illness visit type or any listed vaccine visit type, by
 * short name.
 */
package elroro.dialogs

import org.elroro.services.retail.models.RetailDepartment

val vaccineNames = listOf("JandJVaccine", "ModernaVaccine")

val RetailDepartment.hasIllnessVisitType: Boolean
    get() = allowedVisitTypes.any { it.shortName == "Illness"}

val RetailDepartment.hasVaccineVisitType: Boolean
    get() = allowedVisitTypes.any { it.shortName in vaccineNames}
