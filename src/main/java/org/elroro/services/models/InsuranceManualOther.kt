/*
 * Models manually entered insurance paid by someone other than the patient, supplying the holder's
 * name, birth date, member and provider IDs to InsuranceInfo.
 */
package org.elroro.services.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.elroro.services.patient.models.Gender
import java.time.LocalDate

/**
 * cardId is always null for manual entry; gender and insuranceGroupNumber may be null, while the
 * other fields must be non-null.
 */
@Parcelize
class InsuranceManualOther(
    override val firstName: String,
    override val lastName: String,
    override var gender: Gender?,
    override val dateOfBirth: LocalDate,
    override val memberId: String,
    override val providerId: String,
    override val insuranceGroupNumber: String?
) : InsuranceInfo(
    InsuranceType.Manual,
    PaymentHolderDeclaration.Other,
    firstName,
    lastName,
    gender,
    dateOfBirth,
    providerId,
    memberId,
    cardId = null,
    insuranceGroupNumber = insuranceGroupNumber
), Parcelable
