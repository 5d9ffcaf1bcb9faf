package org.elroro.services.patient.errors

/**
 * The signed-in user has no patient record linked yet, so they have no visits to list.
 */
class NoPatientLinkError : Throwable()
