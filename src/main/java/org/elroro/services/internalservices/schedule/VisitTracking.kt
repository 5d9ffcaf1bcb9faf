package org.elroro.services.internalservices.schedule

/**
 * A virtual visit that this device has joined: its id and type (virtual or phone).
 */
class VirtualVisitDatabase {
    var id: String = ""
    var visitType: String = ""
}

/**
 * The visits this device has joined during the app's run, the latest record per visit id.
 */
object VisitTracking {
    private val visits = linkedMapOf<String, VirtualVisitDatabase>()

    fun saveVisitToDatabase(visit: VirtualVisitDatabase) {
        visits[visit.id] = visit
    }
}
