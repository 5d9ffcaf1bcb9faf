package org.elroro.services.appointment.errors

/**
 * The clinic that a booked visit names is not known to the scheduling service.
 */
class NoClinicFoundError : Throwable()
