/*
 * The back end the SDK talks to, supplied by the host app: whether it is production, and the base
 * URLs of the FHIR-orchestration API and of the virtual-visit API.
 */
package org.elroro

interface Environment {
    val isProd: Boolean
    val fhirOrchUrl: String
    val virtualVisitUrl: String
}
