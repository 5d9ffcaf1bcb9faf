package org.elroro.services.retail.errors

/**
 * Someone else has booked the time slot; callers match it by type.
 */
class SomeoneElseHasBookedError : Throwable()
