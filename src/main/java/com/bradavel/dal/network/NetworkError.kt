/*
 * Sealed network failure kinds without messages, so a when over them can be exhaustive.
 */
package com.bradavel.dal.network

sealed class NetworkError : Throwable() {
    class BadRequestError: NetworkError()
    class NotAuthError: NetworkError()
    class NotFoundError: NetworkError()
    class ServiceFailedError: NetworkError()
    class ServiceUnavailableError: NetworkError()
}
