/*
 * Adds the host's headers (domain, API key, user agent, correlation id, bearer token ...) to every
 * request the SDK's HTTP clients send.
 */
package com.bradavel.praia_sdk_android.dal.network

import okhttp3.Request

interface RequestHeadersSetup {
    fun setupHeaders(builder: Request.Builder)
}
