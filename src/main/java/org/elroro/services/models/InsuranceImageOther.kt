/*
 * Models image-based insurance paid by someone other than the patient, passing that holder's
 * identity and the card ID up to InsuranceInfo.
 */
package org.elroro.services.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.elroro.services.patient.models.Gender
import java.time.LocalDate

/**
 * Provider, member and group number are always null here, and gender is the only holder field that
 * can be reassigned.
 */
@Parcelize
class InsuranceImageOther(
    override val firstName: String,
    override val lastName: String,
    override var gender: Gender?,
    override val dateOfBirth: LocalDate,
    override val cardId: String
) : InsuranceInfo(
    InsuranceType.ImageV2,
    PaymentHolderDeclaration.Other,
    firstName,
    lastName,
    gender,
    dateOfBirth,
    providerId = null,
    memberId = null,
    cardId = cardId,
    insuranceGroupNumber = null
), Parcelable
