package org.elroro.services.virtualvisit.errors

/**
 * A survey answer that cannot be sent: out of range, or with an empty question or answer.
 */
class InvalidFeedbackObjectError : Throwable("Invalid feedback")
