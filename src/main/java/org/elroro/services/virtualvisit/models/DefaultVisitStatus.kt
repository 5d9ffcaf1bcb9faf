package org.elroro.services.virtualvisit.models

/**
 * status holds lowercase text; nothing here maps it to JSON.
 */
enum class DefaultVisitStatus(val status: String) {
    Requested("requested"),
    WaitingRoom("waitingroom"),
    InVisit("invisit"),
    StaffDeclined("staffdeclined"),
    Cancelled("cancelled"),
    Done("done");

    companion object {
        /** The status of a service value; null for an unknown or missing one. */
        fun mapFrom(status: String?): DefaultVisitStatus? = values().firstOrNull { it.status.equals(status, true) }
    }
}
