/*
 * Jackson fills this single value from a JSON object's "name" field.
 */
package org.elroro.services.virtualvisit.models

import com.fasterxml.jackson.annotation.JsonProperty

data class AssignmentQualifierResponse(@JsonProperty("name") val name: String)
