package org.elroro.services.virtualvisit.models

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import org.elroro.services.models.BillingInformation

/**
 * Books a virtual visit (version 9) for a patient, with the person booking it (the actor) when it is
 * someone else, how it is paid, the visit's details and any additional answers.
 */
data class ScheduleVirtualVisitV9Request(
    @JsonProperty("billingInfo") val billingInformation: BillingInformation,
    @JsonProperty("patient") val patient: VirtualPatient,
    @JsonInclude(JsonInclude.Include.NON_NULL) @JsonProperty("actor") val actor: Any? = null,
    @JsonProperty("visitDetails") val virtualVisitDetails: VirtualVisitDetails,
    @JsonInclude(JsonInclude.Include.NON_NULL) @JsonProperty("additionalDetails") val additionalDetails: List<AdditionalDetailsV9>? = null
)

/**
 * The same booking made on behalf of a patient by the given actor.
 */
data class ScheduleVirtualVisitV9RequestActor(
    @JsonProperty("billingInfo") val billingInformation: BillingInformation,
    @JsonProperty("patient") val patient: VirtualPatient,
    @JsonInclude(JsonInclude.Include.NON_NULL) @JsonProperty("actor") val actor: VirtualActor? = null,
    @JsonProperty("visitDetails") val virtualVisitDetails: VirtualVisitDetails
)

/** One additional answer of a booking, by its key. */
data class AdditionalDetailsV9(
    @JsonProperty("key") val key: String,
    @JsonProperty("value") val value: String
)

/** The visit a booking created. */
data class ScheduleVirtualVisitV9Response(@JsonProperty("visitId") val visitId: String)
