/*
 * Turns a PaymentMethod into a flat Jackson-serialized billing payload. The init block branches on
 * the concrete payment subtype and copies only that subtype's data into the matching properties.
 * Insurance data goes through applyInsuranceInfo, which checks the required fields for each
 * InsuranceType and throws when any of them are missing. String fields default to empty and are
 * marked NON_EMPTY, so fields that a branch leaves untouched are left out of the JSON.
 */
package org.elroro.services.models

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.models.InsuranceInfo.InsuranceType
import org.elroro.services.patient.models.Gender
import java.time.LocalDate

data class BillingInformation(
    @JsonIgnore val paymentMethod: PaymentMethod
) {

    /**
     * This is serialized under the key paymentMethod, taking the place of the ignored object; it
     * reads the type string of the method's own paymentMethod property.
     */
    @JsonProperty("paymentMethod")
    val paymentMethodType: String = paymentMethod.paymentMethod.type

    /**
     * The empty default and NON_EMPTY together drop unset fields; for example, a CreditCard
     * payload carries stripeToken but no couponCode or insurance fields.
     */
    @field:JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("firstName")
    var firstName: String = ""

    @field:JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("lastName")
    var lastName: String = ""

    @field:JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("stripeToken")
    var stripeToken: String = ""

    @field:JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("insuranceType")
    var insuranceType: String = ""

    @field:JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("insuranceProviderId")
    var insuranceProviderID: String = ""

    @field:JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("insuranceMemberId")
    var insuranceMemberID: String = ""

    @field:JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("insuranceCardId")
    var insuranceCardId: String = ""

    @field:JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("couponCode")
    var couponCode: String = ""

    @JsonProperty("declaration")
    var paymentHolderDeclaration: PaymentHolderDeclaration? = null

    @JsonProperty("insuranceGroupNumber")
    var insuranceGroupNumber: String? = null

    @JsonProperty("gender")
    var gender: Gender? = null

    @JsonProperty("dateOfBirth")
    var dateOfBirth: LocalDate? = null

    init {
        // SelfPayment assigns nothing, so every NON_EMPTY string field stays empty and is omitted.
        when (paymentMethod) {
            is CreditCard -> {
                stripeToken = paymentMethod.stripeToken
            }

            is InsuranceInfo -> {
                applyInsuranceInfo(paymentMethod)
            }

            is CouponCode -> {
                couponCode = paymentMethod.couponCode
            }

            is SelfPayment -> {
            }
        }
    }

    private fun applyInsuranceInfo(info: InsuranceInfo) {
        // This is set before any checks, so it is filled in for every insurance type, including
        // the types that the when below skips.
        insuranceType = info.insuranceType.type

        when (info.insuranceType) {
            InsuranceType.Manual -> {
                // Manual requires providerId, memberId and a declaration; the group number is
                // optional, and missing names fall back to empty so NON_EMPTY omits them.
                if (info.providerId != null && info.memberId != null && info.paymentHolderDeclaration != null) {
                    paymentHolderDeclaration = info.paymentHolderDeclaration
                    insuranceProviderID = info.providerId ?: throw MissingInformationError("providerId must not be null")
                    insuranceMemberID = info.memberId ?: throw MissingInformationError("memberId must not be null")
                    insuranceGroupNumber = info.insuranceGroupNumber
                    firstName = info.firstName ?: ""
                    lastName = info.lastName ?: ""
                } else {
                    // This throws MissingInformationError out of init, so the BillingInformation
                    // is never built.
                    throw MissingInformationError("Required information is missing for InsuranceType.Manual")
                }
            }

            InsuranceType.ImageV2 -> {
                // ImageV2 requires cardId and a declaration, and it sends no provider or member
                // IDs.
                if (info.cardId != null && info.paymentHolderDeclaration != null) {
                    paymentHolderDeclaration = info.paymentHolderDeclaration
                    insuranceCardId = info.cardId ?: throw MissingInformationError("cardId must not be null")
                    firstName = info.firstName ?: ""
                    lastName = info.lastName ?: ""
                } else {
                    // This branch throws a plain Exception rather than MissingInformationError, so
                    // a caller that catches only MissingInformationError will not catch it.
                    throw Exception("Required information is missing for InsuranceType.ImageV2")
                }
            }

            else -> return
        }

        // Only Manual and ImageV2 reach this point; every other insurance type returns earlier,
        // which leaves gender and dateOfBirth null.
        gender = info.gender
        dateOfBirth = info.dateOfBirth
    }
}
