/*
 * Sends OkHttp log lines to Timber at debug level, tagged DAL_HTTP.
 */
package org.elroro.dal.network

import timber.log.Timber
import okhttp3.logging.HttpLoggingInterceptor

internal class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Timber.tag("DAL_HTTP").d(message)
    }
}
