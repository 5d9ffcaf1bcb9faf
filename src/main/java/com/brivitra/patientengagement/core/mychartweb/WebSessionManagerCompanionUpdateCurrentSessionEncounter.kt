/*
 * Resets the current session state on the shared WebSessionManager instance.
 */
package com.brivitra.patientengagement.core.mychartweb

internal suspend fun updateCurrentSessionEncounter() {
    WebSessionManager.instance.clearCurrentSessionState()
}
