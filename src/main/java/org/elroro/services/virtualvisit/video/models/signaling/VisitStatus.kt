/*
 * Jackson-mapped visit status payload whose single field comes from the "status" key.
 */
package org.elroro.services.virtualvisit.video.models.signaling

import com.fasterxml.jackson.annotation.JsonProperty

data class VisitStatus(@JsonProperty("status") val status: String)
