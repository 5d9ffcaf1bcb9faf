package org.elroro.services.patient.errors

/**
 * This is the exception thrown when validation on a {@link PatientDemographics} fails.
 */
class InvalidPatientDemographicsObjectError(message: String) : Throwable(message)
