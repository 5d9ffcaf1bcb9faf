/*
 * Registration modules of a visit request; carries billing information under "billingInfo".
 */
package org.elroro.services.internalservices.schedule.models

import com.fasterxml.jackson.annotation.JsonProperty

import org.elroro.services.models.BillingInformation

data class RegistrationModules(@JsonProperty("billingInfo") val billingInformation: BillingInformation)
