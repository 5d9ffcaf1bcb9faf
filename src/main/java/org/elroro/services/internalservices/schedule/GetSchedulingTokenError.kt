package org.elroro.services.internalservices.schedule

/**
 * A booking answer that carries no visit id, so the visit cannot be followed up.
 */
class GetSchedulingTokenError : Throwable("The scheduling response carried no visit id")
