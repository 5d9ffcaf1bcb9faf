/*
 * Builds the data-access modules once per process. The first init call creates DalModules, loads
 * its modules and stores it in instance. Later calls change nothing, even with different
 * arguments.
 */
package com.bradavel.praia_sdk_android.dal

import android.content.Context
import com.bradavel.praia_sdk_android.dal.network.RequestHeadersSetup
import okhttp3.Interceptor

object DalInitializer {
    var instance: DalModules? = null
    fun init(
        context: Context,
        networkAdapter: RequestHeadersSetup? = null,
        tracingEnabled: Boolean = false,
        networkLoggingInterceptors: List<Interceptor> = emptyList(),
        traceHost: List<String> = emptyList()
    ) {
        if (instance == null) {
            // run returns this, so instance is set only after initModules finishes. If initModules
            // throws, instance stays null.
            instance = DalModules(tracingEnabled, traceHost).run {
                initModules(context, networkAdapter, networkLoggingInterceptors)
                this
            }
        }
    }
}
