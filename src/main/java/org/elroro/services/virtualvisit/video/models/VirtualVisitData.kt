package org.elroro.services.virtualvisit.video.models

import org.elroro.services.internalservices.schedule.models.VirtualIntegrations
import org.elroro.services.internalservices.schedule.models.VisitSummary
import org.elroro.services.virtualvisit.models.DefaultVisitStatus
import org.elroro.services.virtualvisit.models.VirtualVisitModality

/**
 * What the visit screens need to join a virtual visit: the patient's name, the session, the video
 * sessions with their tokens, the device integrations, the practice, and the visit's status,
 * modality and brand.
 */
data class VirtualVisitData(
    val firstName: String,
    val lastName: String,
    val virtualSession: VirtualSession,
    val tokBoxVisit: VisitSummary.TokBoxVisit,
    val integrations: VirtualIntegrations?,
    val practiceId: String,
    val status: DefaultVisitStatus,
    val modality: VirtualVisitModality,
    val brand: String?
) {
    fun userFullName(): String = "$firstName $lastName".trim()
}
