package org.elroro.services.retail.errors

/**
 * The patient already has a visit booked at that time; callers match it by type.
 */
class AlreadyBookedAtSameTimeError : Throwable()
