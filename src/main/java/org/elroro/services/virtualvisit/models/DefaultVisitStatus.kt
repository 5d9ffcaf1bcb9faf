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
    Done("done"),
}
