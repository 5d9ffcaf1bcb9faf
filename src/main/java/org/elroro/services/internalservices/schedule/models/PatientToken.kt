/*
 * Request body holding the patient token, serialized under the JSON key "token".
 */
package org.elroro.services.internalservices.schedule.models

import com.fasterxml.jackson.annotation.JsonProperty

data class PatientToken(@JsonProperty("token") val token: String)
