/*
 * Classifies a visit status string as active when it equals one of three DefaultVisitStatus
 * values.
 */
package org.elroro.services.virtualvisit.models

/**
 * Extract constants to determine [Visit] state
 */
fun isVisitStatusActive(status: String): Boolean {
    val activeStatuses = arrayOf(
        DefaultVisitStatus.Requested.status,
        DefaultVisitStatus.WaitingRoom.status,
        DefaultVisitStatus.InVisit.status
    )
    // Comparison ignores case; any string matching none of the three returns false.
    return activeStatuses.toList().any { it.equals(status, ignoreCase = true) }
}
