/*
 * Sealed contract for patient kinds that report missing information.
 */
package org.elroro.services.patient.models

import org.elroro.services.errors.MissingInformationError

sealed interface Patient {

    fun validate(): MissingInformationError?
}
