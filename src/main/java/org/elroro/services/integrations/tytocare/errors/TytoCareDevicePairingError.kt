/*
 * The error types that the visit service names in the body of a failed TytoCare device pairing.
 */
package org.elroro.services.integrations.tytocare.errors

enum class TytoCareDevicePairingError(val type: String) {
    MIN_AGE_ERROR("TYTO_ACCOUNT_MIN_AGE"),
}
