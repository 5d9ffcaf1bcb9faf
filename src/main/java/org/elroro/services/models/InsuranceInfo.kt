package org.elroro.services.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonValue
import kotlinx.parcelize.Parcelize
import org.elroro.services.patient.models.Gender
import java.time.LocalDate

/**
 * Insurance models to store Insurance information. Derived classes contain actual information about Insurance
 * @param insuranceType Type of the Insurance. See [InsuranceInfo.InsuranceType] for more details
 * @param paymentHolderDeclaration whether Patient or somebody else is Payment Holder
 * @param firstName First name of Payment Holder
 * @param lastName Last name of Payment Holder
 * @param gender Gender of Payment Holder. By default it's null
 * @param dateOfBirth Birthday of Payment Holder
 * @param providerId ID of insurance provider
 * @param memberId ID of Patient's insurance
 * @param cardId ID or label of insurance card
 * @param insuranceGroupNumber Insurance Group Number
 */
sealed class InsuranceInfo(
    val insuranceType: InsuranceType,
    val paymentHolderDeclaration: PaymentHolderDeclaration? = null,
    open val firstName: String? = null,
    open val lastName: String? = null,
    open var gender: Gender? = null,
    open val dateOfBirth: LocalDate? = null,
    open val providerId: String? = null,
    open val memberId: String? = null,
    open val cardId: String? = null,
    open val insuranceGroupNumber: String? = null
) : PaymentMethod(PaymentMethod.PaymentMethodType.Insurance) {

    /**
     *  Type of the Insurance
     */
    @Parcelize
    enum class InsuranceType(@get:JsonValue val type: String) : Parcelable {
        /**
         * JSON carries these strings, not the constant names. Renaming a constant leaves the wire
         * format unchanged, but editing a string changes what is sent. Manual types carry memberId
         * and providerId, plus an optional group number.
         */
        Manual("manual"),

        /**
         * ImageV2 types carry cardId and leave memberId, providerId and insuranceGroupNumber null.
         */
        ImageV2("imagev2"),

        OnFile("onfile")
    }
}
