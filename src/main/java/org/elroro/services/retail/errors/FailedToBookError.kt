package org.elroro.services.retail.errors

/**
 * The visit could not be booked; callers match it by type.
 */
class FailedToBookError : Throwable()
