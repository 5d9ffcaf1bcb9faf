package org.elroro.services.virtualvisit.errors

/**
 * Why pairing an exam device with the visit failed.
 */
enum class DevicePairFailedReason {
    UnderAge,
    ServiceFailed,
    ConnectionIsNot24GHz
}
