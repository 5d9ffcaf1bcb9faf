package org.elroro.services.virtualvisit.errors

/**
 * The visit service knows no visit of the given id (it answered 404).
 */
class VirtualVisitNotFound : Throwable("Virtual visit not found")
