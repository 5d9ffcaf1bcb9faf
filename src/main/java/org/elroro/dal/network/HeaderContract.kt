package org.elroro.dal.network

import okhttp3.Request

/**
 * This interface should be implemented in order to properly set all headers elroro requires.
 */
interface HeaderContract {
    /**
     * Called from the header interceptor once for every outgoing request, with that request's
     * builder, before the request is built.
     */
    fun setupHeaders(requestBuilder: Request.Builder)
}
