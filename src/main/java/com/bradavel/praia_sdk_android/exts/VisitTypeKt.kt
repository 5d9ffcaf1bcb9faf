/*
 * Tests a retail department's allowed visit types by short name, either for illness or for any of
 * the listed vaccine names.
 */
package com.bradavel.praia_sdk_android.exts

import org.elroro.services.retail.models.RetailDepartment

/**
 * Exact, case-sensitive short names checked by hasVaccineVisitType; a single match is enough.
 */
internal val vaccineNames = listOf("JandJVaccine", "ModernaVaccine")

/**
 * Checks if the [RetailDepartment] has an allowed visit type with the short name `"Illness"`.
 *
 * @return true if an allowed visit type with the short name `"Illness"` exists, false otherwise.
 */
internal fun RetailDepartment.hasIllnessVisitType(): Boolean =
    this.allowedVisitTypes.any {
        it.shortName == "Illness"
    }

/**
 * Checks if the [RetailDepartment] has an allowed visit type with the [vaccineNames].
 *
 * @return true if an allowed visit type with the [vaccineNames] exists, false otherwise.
 */
internal fun RetailDepartment.hasVaccineVisitType(): Boolean =
    this.allowedVisitTypes.any {
        it.shortName in vaccineNames
    }
