/*
 * Closed set of network failure kinds as Throwables, so a when over them can be exhaustive.
 */
package org.elroro.services

sealed class NetworkError : Throwable()
{
    class BadRequestError : NetworkError()
    class NotAuthError : NetworkError()
    class NotFoundError : NetworkError()
    class ServiceUnavailableError : NetworkError()
    class ServiceFailedError : NetworkError()
}
