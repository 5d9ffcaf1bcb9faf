package org.elroro.services.internalservices.schedule.errors

import com.fasterxml.jackson.annotation.JsonProperty
import org.elroro.services.retail.errors.AlreadyBookedAtSameTimeError
import org.elroro.services.retail.errors.FailedToBookError
import org.elroro.services.retail.errors.SomeoneElseHasBookedError

/**
 * Maps error code thrown by the API into a specific Retail scheduling error for client code.
 */
data class UnavailableErrorBody(
        @JsonProperty("epicErrorCode")
        val errorCode: String?
) {
    /**
     * Only two codes get specific errors; a null or any other code falls back to
     * FailedToBookError.
     */
    fun getThrowable(): Throwable = when (errorCode) {
        "APPT0003" -> SomeoneElseHasBookedError()
        "APPT0004" -> AlreadyBookedAtSameTimeError()
        else -> FailedToBookError()
    }
}
