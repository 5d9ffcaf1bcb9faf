/*
 * Marker Throwable with no message or cause, told apart from other errors only by type.
 */
package org.elroro.services.retail.errors

class PatientDoubleBookedError : Throwable()
