package org.elroro.services.retail.errors

/**
 * The chosen time slot has already begun; callers match it by type.
 */
class TimeSlotInPastError : Throwable()
