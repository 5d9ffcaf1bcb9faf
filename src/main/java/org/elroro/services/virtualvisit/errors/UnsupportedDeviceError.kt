/*
 * Signals missing camera or microphone hardware; the throwable's message is the reason's enum
 * name.
 */
package org.elroro.services.virtualvisit.errors

class UnsupportedDeviceError(val reason: ErrorReason) : Throwable(reason.name) {
    enum class ErrorReason {
        NO_CAMERA,
        NO_MIC
    }
}
