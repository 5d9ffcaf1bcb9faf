/*
 * Models manually entered insurance held by the patient, with member and provider IDs and an
 * optional group number.
 */
package org.elroro.services.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Holder name, gender, birth date and cardId are left to the base class's null defaults.
 */
@Parcelize
class InsuranceManualSelf(
    override val memberId: String,
    override val providerId: String,
    override val insuranceGroupNumber: String?
) :
    InsuranceInfo(
        InsuranceType.Manual,
        PaymentHolderDeclaration.Self,
        memberId = memberId,
        providerId = providerId,
        insuranceGroupNumber = insuranceGroupNumber), Parcelable
