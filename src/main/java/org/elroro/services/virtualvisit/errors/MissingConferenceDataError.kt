/*
 * Feedback was posted with no finished visit to give it for: the conference that a visit's end
 * saves is missing, or it names no visit.
 */
package org.elroro.services.virtualvisit.errors

class MissingConferenceDataError : Throwable("No finished virtual visit to give feedback for")
