/*
 * Models image-based insurance held by the patient, carrying only a card ID.
 */
package org.elroro.services.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Named arguments leave every field except cardId null, so only the type, Self declaration and
 * cardId carry values.
 */
@Parcelize
class InsuranceImageSelf(override val cardId: String) :
    InsuranceInfo(
        InsuranceType.ImageV2,
        PaymentHolderDeclaration.Self,
        cardId = cardId,
        firstName = null,
        lastName = null,
        gender = null,
        dateOfBirth = null,
        providerId = null,
        memberId = null,
        insuranceGroupNumber = null), Parcelable
