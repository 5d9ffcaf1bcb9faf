/*
 * Whether the patient's TytoCare account has an exam device paired. Read from the account's
 * "devicePairingStatus" by constant name (Jackson) and kept in parcels by name (TytoCareAccount).
 */
package org.elroro.services.integrations.tytocare.models

enum class TytoCareDevicePairingStatus {
    Paired,
    NotPaired
}
